package com.galmelix.hzx.pesdk.view.stitchview.listener;

/**
 * Outcome of rendering a collage to its full-size picture.
 */
public interface SaveResultListener {

    void onSuccess();

    void onFail(String error);
}
