package com.galmelix.hzx.pesdk.view.stitchview.listener;

import android.graphics.Bitmap;

/**
 * Outcome of rendering a collage to its full-size picture. Savers that draw into the caller's
 * canvas report onSuccess(); the poster saver hands over the bitmap it made (onSuccess(Bitmap)).
 * A listener overrides the one its saver calls.
 */
public interface SaveResultListener {

    default void onSuccess() {
    }

    default void onSuccess(Bitmap bitmap) {
    }

    void onFail(String error);
}
