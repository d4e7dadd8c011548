/*
 * Forwards every event to an inner CacheSubscriber, first setting its cache flag to true for the
 * first onNext and false for later ones. Events are dropped while no inner subscriber is set.
 */
package com.task.force.commonacc.sdk.http.subscribers;

import unnamed.AbstractSubscriber;

public class TaskForceCacheSubscriberWrapper<T> extends AbstractSubscriber<T> {

    private CacheSubscriber<T> subscriber;
    /**
     * Once onError has run, the flag is no longer updated, though onNext still forwards values.
     */
    private boolean errored;
    private int count;

    @Override
    public void onNext(T t) {
        if (!errored && subscriber != null) {
            // only the first emission is treated as coming from the cache
            count++;
            if (count == 1) {
                subscriber.setCache(true);
            } else {
                subscriber.setCache(false);
            }
        }
        if (subscriber != null) {
            subscriber.onNext(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        errored = true;
        if (subscriber != null) {
            subscriber.onError(e);
        }
    }

    @Override
    public void onComplete() {
        if (subscriber != null) {
            subscriber.onComplete();
        }
    }
}
