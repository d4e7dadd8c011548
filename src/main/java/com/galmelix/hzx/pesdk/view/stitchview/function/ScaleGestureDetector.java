/*
 * Turns a two-pointer touch stream into pinch events for a listener, with the caller passing the
 * pointer count alongside each MotionEvent. A second pointer going down stores both positions and
 * calls onScaleBegin. Each later event with two pointers sets the midpoint focus and the distance
 * ratio against the previous event, stores the new positions and calls onScale, so the factor is
 * per event, not per gesture. Dropping to one pointer calls onScaleEnd.
 */
package com.galmelix.hzx.pesdk.view.stitchview.function;

import android.view.MotionEvent;

public final class ScaleGestureDetector {

    /**
     * What onScaleBegin and onScale return is what onTouchEvent returns.
     */
    public interface OnScaleGestureListener {

        boolean onScale(ScaleGestureDetector detector);

        boolean onScaleBegin(ScaleGestureDetector detector);

        void onScaleEnd(ScaleGestureDetector detector);

    }


    private OnScaleGestureListener mScaleGestureListener;

    private volatile float mFocusX = 0;
    private volatile float mFocusY = 0;
    private volatile float mScaleFactor = 1;
    /**
     * Pointer count seen by the last matched branch; a value of 2 means a pinch is in progress.
     */
    private volatile int mLastPointerSize = 0;
    private float zoomLastX1;
    private float zoomLastY1;
    private float zoomLastX2;
    private float zoomLastY2;

    public ScaleGestureDetector(OnScaleGestureListener scaleGestureListener) {
        mScaleGestureListener = scaleGestureListener;
    }

    private float calculateDistance(float x1, float y1, float x2, float y2) {
        double x = x1 - x2;
        double y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }

    private void zoomAndScaleByTwoPoints(float x1, float y1, float lastX1, float lastY1, float x2, float y2,
                                         float lastX2, float lastY2) {
        float distance = calculateDistance(x1, y1, x2, y2);
        float lastDistance = calculateDistance(lastX1, lastY1, lastX2, lastY2);
        mFocusX = (x1 + x2) / 2;
        mFocusY = (y1 + y2) / 2;

        // Both pointers at one spot give a zero distance, so the factor falls back to 1 instead of
        // dividing by zero. Otherwise, moving from 100 px apart to 150 px gives 150 / 100 = 1.5.
        if (lastDistance == 0) {
            mScaleFactor = 1;
        } else {
            mScaleFactor = distance / lastDistance;
        }
    }

    public float getFocusX() {
        return mFocusX;
    }

    public float getFocusY() {
        return mFocusY;
    }

    public float getScaleFactor() {
        return mScaleFactor;
    }


    public boolean onTouchEvent(MotionEvent event, int pointerSize) {

        // Masking drops the pointer index bits, so ACTION_POINTER_DOWN matches whichever pointer
        // went down.
        final int action = (event.getAction() & MotionEvent.ACTION_MASK);
        if (pointerSize == 2 && action == MotionEvent.ACTION_POINTER_DOWN && mScaleGestureListener != null) {
            //down second point
            zoomLastX1 = event.getX(0);
            zoomLastY1 = event.getY(0);
            zoomLastX2 = event.getX(1);
            zoomLastY2 = event.getY(1);
            // Set even when onScaleBegin returns false, so later two-pointer events still reach
            // onScale.
            mLastPointerSize = pointerSize;
            return mScaleGestureListener.onScaleBegin(this);

        } else if (mLastPointerSize == 2 && pointerSize == 2) {
            //move
            float x1 = event.getX(0);
            float y1 = event.getY(0);
            float x2 = event.getX(1);
            float y2 = event.getY(1);
            zoomAndScaleByTwoPoints(x1, y1, zoomLastX1, zoomLastY1, x2, y2, zoomLastX2, zoomLastY2);
            // Storing the current positions makes the next factor relative to this event.
            zoomLastX1 = x1;
            zoomLastY1 = y1;
            zoomLastX2 = x2;
            zoomLastY2 = y2;
            mLastPointerSize = pointerSize;
            if (mScaleGestureListener != null) {
                return mScaleGestureListener.onScale(this);
            }

        } else if (pointerSize == 1 && mLastPointerSize == 2 && mScaleGestureListener != null) {
            //lift second point
            mScaleGestureListener.onScaleEnd(this);
            mLastPointerSize = pointerSize;
            return true;
        }
        return false;
    }
}
