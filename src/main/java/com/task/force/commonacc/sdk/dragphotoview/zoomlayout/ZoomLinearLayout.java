/*
 * Lets a photo viewer be dismissed by dragging it vertically. intercept records the start point on
 * down and starts a drag once a single finger moves vertically past the touch slop. While dragging
 * it moves and scales this layout; on release it either finishes the hosting activity or animates
 * back. downX, downY and dragging carry state between calls, so events must arrive in order
 * starting with ACTION_DOWN.
 */
package com.task.force.commonacc.sdk.dragphotoview.zoomlayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.task.force.commonacc.sdk.dragphotoview.TouchInterceptor;

/**
 * Drag-to-close container of the photo viewer. While the photo is at its original scale,
 * DragPhotoView hands every touch event here first: a mainly vertical drag moves and shrinks this
 * layout and fades the background of its parent; released more than a sixth of the height away
 * it closes the activity, otherwise it springs back.
 */
public class ZoomLinearLayout extends LinearLayout implements TouchInterceptor {
    /**
     * Smallest scale during a drag, reached when the drag covers the full height.
     */
    private static final float MIN_SCALE = 0.5f;

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public ZoomLinearLayout(Context context) {
        this(context, null);
    }

    public ZoomLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean intercept(MotionEvent evt) {
        // Raw coordinates, because this layout itself moves while dragging.
        switch (evt.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = evt.getRawX();
                downY = evt.getRawY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = evt.getRawX() - downX;
                float dy = evt.getRawY() - downY;
                // Once a drag has started it stays on, even if the finger later moves more
                // sideways, until up or cancel.
                if (!dragging && evt.getPointerCount() == 1
                        && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    dragging = true;
                }
                if (dragging) {
                    drag(dx, dy);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                // Closing needs an up event, since cancel always springs back. It also needs a
                // vertical distance above a sixth of the height (200 px on a 1200 px layout) and a
                // context that is an Activity. Otherwise restore runs.
                if (evt.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(evt.getRawY() - downY) > getHeight() / 6f
                        && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                } else {
                    restore();
                }
                return true;
            default:
                return dragging;
        }
    }

    private void drag(float dx, float dy) {
        // Example: on a 1000 px layout a 300 px drag gives fraction 0.3, scale 1 - 0.3*0.5 = 0.85
        // and backdrop alpha 178. The fraction is capped at 1, so the scale never drops below 0.5.
        float fraction = Math.min(Math.abs(dy) / getHeight(), 1f);
        float scale = 1f - fraction * (1f - MIN_SCALE);
        setTranslationX(dx);
        setTranslationY(dy);
        setScaleX(scale);
        setScaleY(scale);
        setBackdropAlpha((int) (255 * (1f - fraction)));
    }

    private void restore() {
        animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f).setDuration(200).start();
        // The alpha is reset at once while the layout itself animates back over 200 ms.
        setBackdropAlpha(255);
    }

    private void setBackdropAlpha(int alpha) {
        // mutate() keeps the alpha change from reaching other drawables that share the same state.
        Drawable backdrop = ((View) getParent()).getBackground();
        if (backdrop != null) {
            backdrop.mutate().setAlpha(alpha);
        }
    }
}
