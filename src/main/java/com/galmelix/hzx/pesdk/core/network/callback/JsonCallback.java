package com.galmelix.hzx.pesdk.core.network.callback;

/**
 * Callback of BOEHttpManager requests: onBefore, then onSuccess with the raw body or onFail, then
 * onAfter.
 */
public abstract class JsonCallback {

    public void onBefore() {
    }

    public abstract void onSuccess(String response);

    public abstract void onFail(Exception e);

    public void onAfter() {
    }
}
