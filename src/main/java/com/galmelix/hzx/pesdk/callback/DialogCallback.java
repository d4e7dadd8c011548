package com.galmelix.hzx.pesdk.callback;

/**
 * Shows and hides the host's loading overlay.
 */
public interface DialogCallback {

    void onShow();

    void onHide();
}
