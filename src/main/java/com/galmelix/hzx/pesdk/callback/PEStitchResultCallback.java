package com.galmelix.hzx.pesdk.callback;

/**
 * Result of StitchNavigator: the saved collage path; onChange asks the app for a replacement
 * picture, answered through StitchNavigator.changePicture.
 */
public interface PEStitchResultCallback {

    void onResult(boolean isSuccess, String path);

    void onChange();
}
