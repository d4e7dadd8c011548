package com.galmelix.hzx.pesdk.core.network.callback;

/**
 * Callback of the deprecated BOEHttpManager.doGetRequest: the body parsed as a StitchResponse.
 */
public abstract class StitchCallback {

    public void onBefore() {
    }

    public abstract void onSuccess(StitchResponse response);

    public abstract void onFail(Exception e);

    public void onAfter() {
    }
}
