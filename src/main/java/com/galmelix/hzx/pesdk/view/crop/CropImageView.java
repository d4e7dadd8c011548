/*
 * Draws the picture with every added HighlightView on top and routes corner drags to them. A touch
 * down grabs the first focused outline whose corner is within reach. That outline and its corner
 * index are kept until the finger lifts or the gesture is cancelled. Each move in between
 * repositions that corner and redraws the view.
 */
package com.galmelix.hzx.pesdk.view.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Shows the picture with one or more HighlightViews over it; the corners of the focused one are
 * dragged with a finger.
 */
public class CropImageView extends ImageViewTouchBase {

    /**
     * Outlines are drawn in insertion order, so later ones paint over earlier ones, and on touch
     * the earliest matching one wins.
     */
    public final ArrayList<HighlightView> highlightViews = new ArrayList<>();
    /** The activity showing this view. */
    public Context context;

    private HighlightView motionHighlightView;
    /**
     * This is -1 while no drag is active.
     */
    private int motionCorner = -1;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void add(HighlightView hv) {
        highlightViews.add(hv);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (HighlightView hv : highlightViews) {
            hv.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                for (HighlightView hv : highlightViews) {
                    int corner = hv.hitCorner(event.getX(), event.getY());
                    // An unfocused outline never starts a drag, even when one of its corners is
                    // hit.
                    if (hv.hasFocus() && corner >= 0) {
                        motionHighlightView = hv;
                        motionCorner = corner;
                        // Stops a scrolling parent from taking over the drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                }
                // Returning false on a miss means the rest of this gesture is not delivered to
                // this view.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (motionHighlightView != null) {
                    motionHighlightView.moveCorner(motionCorner, event.getX(), event.getY());
                    invalidate();
                }
                // Moves are consumed even when no corner is held.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (motionHighlightView != null) {
                    // endMove hides the magnifier view.
                    motionHighlightView.endMove();
                    motionHighlightView = null;
                    motionCorner = -1;
                    invalidate();
                }
                return true;
        }
        // Any other action, such as an extra pointer, goes to the default handling.
        return super.onTouchEvent(event);
    }
}
