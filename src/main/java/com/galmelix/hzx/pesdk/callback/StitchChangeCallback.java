package com.galmelix.hzx.pesdk.callback;

/**
 * Receives the replacement picture chosen by the app for the collage.
 */
public interface StitchChangeCallback {

    void onChange(boolean needDecode, String path);
}
