package com.task.force.commonacc.sdk.http.listener;

/**
 * Callbacks of one HttpEngine request. Code 200 answers go to onCacheSuccess (or onResult when
 * the api needs to know the source), other codes to onSuccess, failures to onError.
 */
public abstract class HttpRequestListener<T> {

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onError(Throwable e) {
    }

    public void onSuccess(T result, String reqId) {
    }

    public void onCacheSuccess(T result, String reqId) {
        onSuccess(result, reqId);
    }

    public void onResult(T result, String reqId, boolean fromCache) {
        onCacheSuccess(result, reqId);
    }
}
