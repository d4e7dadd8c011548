package com.galmelix.hzx.pesdk.view.stitchview.listener;

import android.graphics.Bitmap;

/**
 * The host of a collage filter list: gives the picture to filter and receives the results.
 */
public interface FilterAdapterCallback {

    /** Index of the picture being filtered. */
    int getOriginIndex();

    /** The unfiltered picture. */
    Bitmap getSource();

    void onLoadingShow();

    void onLoadingHide();

    /** A built-in LUT filter was applied; lut is the LUT image that was used. */
    void onNativeFilterResult(Bitmap bitmap, byte[] lut);

    /** A server (art) filter was applied; name is the filter's name. */
    void onNetworkFilterResult(Bitmap bitmap, String name);

    /** The original (unfiltered) entry was chosen. */
    void onRecover();
}
