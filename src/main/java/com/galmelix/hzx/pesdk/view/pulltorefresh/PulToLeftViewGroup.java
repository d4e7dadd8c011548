package com.galmelix.hzx.pesdk.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * "Pull left to load more" for a horizontal list: its first child is the list. When the list is at
 * its end and the user keeps dragging left, the list and the move views (the "more" indicator at
 * the right edge) slide left; released far enough, the listener is told to load the next page.
 */
public class PulToLeftViewGroup extends FrameLayout {

    public interface OnPullToLeftListener {
        /** The pull went far enough and the finger was lifted. */
        void onReleaseFingerToUpload();

        /** Loading the next page should start now. */
        void onStartToUpload();
    }

    private static final float RESISTANCE = 0.5f;

    private final int touchSlop;
    private final float triggerDistance;
    private final float maxDistance;
    private View[] moveViews = new View[0];
    private OnPullToLeftListener listener;
    private float downX;
    private float downY;
    private boolean pulling;
    private float offset;

    public PulToLeftViewGroup(Context context) {
        this(context, null);
    }

    public PulToLeftViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        triggerDistance = 60 * density;
        maxDistance = 100 * density;
    }

    /** The views that slide in from the right edge while pulling. */
    public void setMoveViews(View... views) {
        moveViews = views == null ? new View[0] : views;
    }

    public void setOnPullToLeftListener(OnPullToLeftListener listener) {
        this.listener = listener;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                View content = content();
                if (content != null && dx < -touchSlop && Math.abs(dx) > Math.abs(dy)
                        && !content.canScrollHorizontally(1)) {
                    pulling = true;
                    downX = ev.getX();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                offset = Math.max(-maxDistance, Math.min(0, (event.getX() - downX) * RESISTANCE));
                applyOffset(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean trigger = event.getActionMasked() == MotionEvent.ACTION_UP && -offset >= triggerDistance;
                pulling = false;
                offset = 0;
                animateBack();
                if (trigger && listener != null) {
                    listener.onReleaseFingerToUpload();
                    listener.onStartToUpload();
                }
                return true;
        }
        return true;
    }

    private void applyOffset(float value) {
        View content = content();
        if (content != null) {
            content.setTranslationX(value);
        }
        for (View view : moveViews) {
            if (view != null) {
                view.setTranslationX(value);
            }
        }
    }

    private void animateBack() {
        View content = content();
        if (content != null) {
            content.animate().translationX(0).setDuration(200).start();
        }
        for (View view : moveViews) {
            if (view != null) {
                view.animate().translationX(0).setDuration(200).start();
            }
        }
    }
}
