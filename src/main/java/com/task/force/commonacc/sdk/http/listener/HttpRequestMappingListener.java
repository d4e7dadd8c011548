package com.task.force.commonacc.sdk.http.listener;

/**
 * Callbacks of HttpEngine.requestMapping: the response DTO and the view object it maps to.
 */
public abstract class HttpRequestMappingListener<DTO, VO> {

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onError(Throwable e) {
    }

    public abstract void onSuccess(DTO dto, VO vo, String reqId);
}
