package com.galmelix.hzx.pesdk.view.stitchview.listener;

import com.galmelix.hzx.pesdk.view.stitchview.function.ScaleGestureDetector;

/**
 * Pinch steps handed to a template cell; each returns whether it was handled.
 */
public interface ScaleGestureListener {

    boolean onScale(ScaleGestureDetector detector);

    boolean onScaleBegin(ScaleGestureDetector detector);

    boolean onScaleEnd(ScaleGestureDetector detector);
}
