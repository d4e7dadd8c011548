/*
 * Tracks one download by relaying RxJava events and byte progress to the listener held by a
 * DownInfo, and records state and lengths on that DownInfo. onStart sets START, and progress sets
 * DOWN. On error or completion the DownInfo is removed from the shared HttpDownloadEngine and set
 * to ERROR or FINISH.
 */
package com.task.force.commonacc.sdk.http.subscribers;

import com.task.force.commonacc.sdk.http.HttpDownloadEngine;
import com.task.force.commonacc.sdk.http.download.DownInfo;
import com.task.force.commonacc.sdk.http.download.DownState;
import com.task.force.commonacc.sdk.http.listener.DownloadProgressListener;
import com.task.force.commonacc.sdk.http.listener.HttpDownListener;

import java.lang.ref.SoftReference;

import unnamed.AbstractSubscriber;

public class TaskForceDownSubscriber<T> extends AbstractSubscriber<T>
        implements DownloadProgressListener {

    private DownInfo downInfo;
    /**
     * Soft reference, so the listener can be cleared by the garbage collector; every use checks
     * get() for null first.
     */
    private SoftReference<HttpDownListener> listenerRef;

    @Override
    public void onNext(T t) {
        if (listenerRef.get() != null) {
            listenerRef.get().onSuccess(t);
        }
    }

    @Override
    public void onStart() {
        if (listenerRef.get() != null) {
            listenerRef.get().onFinish();
        }
        downInfo.setState(DownState.START);
    }

    @Override
    public void onError(Throwable e) {
        if (listenerRef.get() != null) {
            listenerRef.get().onError(e);
        }
        // The DownInfo is removed from the engine before its state is set, on both the error and
        // completion paths.
        HttpDownloadEngine.getInstance().removeDownInfo(downInfo);
        downInfo.setState(DownState.ERROR);
    }

    @Override
    public void onComplete() {
        if (listenerRef.get() != null) {
            listenerRef.get().onStart();
        }
        HttpDownloadEngine.getInstance().removeDownInfo(downInfo);
        downInfo.setState(DownState.FINISH);
    }

    @Override
    public void onProgress(long currentBytes, long totalBytes, boolean done) {
        // when resuming, the known total is larger than this response's length; offset by the part already read
        if (downInfo.getCountLength() > totalBytes) {
            // Example: a known total of 1000 and a resumed response of 600 with 100 read gives 400
            // + 100 = 500 bytes read overall.
            currentBytes = (downInfo.getCountLength() - totalBytes) + currentBytes;
        } else {
            downInfo.setCountLength(totalBytes);
        }
        downInfo.setReadLength(currentBytes);
        // While paused or stopped, lengths are still recorded, but the state is not set back to
        // DOWN and the listener gets no progress.
        if (listenerRef.get() != null && downInfo.getState() != DownState.PAUSE && downInfo.getState() != DownState.STOP) {
            downInfo.setState(DownState.DOWN);
            listenerRef.get().onLoading(currentBytes, downInfo.getCountLength());
        }
    }

    /**
     * Must be called before any event arrives, because every callback dereferences both downInfo
     * and listenerRef.
     */
    public void setDownInfo(DownInfo downInfo) {
        this.listenerRef = new SoftReference<>(downInfo.getListener());
        this.downInfo = downInfo;
    }

}
