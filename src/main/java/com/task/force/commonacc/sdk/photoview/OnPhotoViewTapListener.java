package com.task.force.commonacc.sdk.photoview;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Tap callbacks of the photo viewer. PhotoView reports every single tap on the view, on the photo
 * or beside it, through onViewTap.
 */
public interface OnPhotoViewTapListener extends PhotoViewAttacher.OnViewTapListener {
    /**
     * A tap beside the photo.
     */
    void onOutsideTap(View view, float x, float y);
}
