/*
 * An RxJava observer with empty callbacks and one mutable cache flag, false until set, that
 * subclasses read while handling each emission.
 */
package com.task.force.commonacc.sdk.http.subscribers;

import io.reactivex.observers.DisposableObserver;

public class CacheSubscriber<T> extends DisposableObserver<T> {
    private boolean cache = false;

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
