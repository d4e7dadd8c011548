/*
 * Holds the activity's content view as its child and moves it sideways with a ViewDragHelper. A
 * touch from a tracked edge captures the content; its offset is kept in mContentLeft and applied
 * again in onLayout, and drawChild shades the uncovered strip. On release the view settles back to
 * 0 or fully out, depending on velocity and distance, and computeScroll drives that animation.
 * Reaching a full-width offset finishes the activity without a transition. attachToActivity must
 * run first, because until then mContentView is null.
 */
package com.galmelix.hzx.pesdk.core.utils.swipeback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Wraps an activity's content so that dragging it from a screen edge slides it away; released past
 * a third of the width it slides out and the activity finishes.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * The drag helper's own edge flags, so they can be OR-ed and passed straight to
     * setEdgeTrackingEnabled.
     */
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;

    /**
     * Release offset above which the content slides out even without velocity: 0.3 of the width,
     * which is more than 324 px on a 1080 px view.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;

    /** Called when a drag starts (before the content moves). */
    public interface SwipeListener {
        void onDragStart();
    }

    /**
     * Created once, with this layout as parent and DragCallback deciding capture, range, clamping
     * and release.
     */
    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;
    private SwipeListener mListener;
    private boolean mEnable = true;
    private int mEdgeFlags = EDGE_LEFT;
    /**
     * Current horizontal offset of the content; onLayout uses it, so a layout pass during a drag
     * does not snap the content back to 0.
     */
    private int mContentLeft;
    /**
     * Absolute offset as a fraction of the content width, from 0 at rest to 1 fully out; read by
     * drawChild and onViewReleased.
     */
    private float mScrollPercent;

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(mEdgeFlags);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlags = edgeFlags;
        mDragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setSwipeListener(SwipeListener listener) {
        mListener = listener;
    }

    /** Slides the content out towards the tracked edge and then finishes the activity. */
    public void scrollToFinishActivity() {
        if (mContentView == null) {
            return;
        }
        int width = mContentView.getWidth();
        // Slides left only when the right edge alone is tracked; any flag set that includes left
        // slides right. With width 1080 and EDGE_RIGHT, the target is -1080.
        int left = (mEdgeFlags & EDGE_RIGHT) != 0 && (mEdgeFlags & EDGE_LEFT) == 0 ? -width : width;
        // Starts the slide; computeScroll advances it each frame, and onViewPositionChanged
        // finishes the activity when the offset reaches the full width.
        mDragHelper.smoothSlideViewTo(mContentView, left, 0);
        invalidate();
    }

    /** Moves the activity's decor content into this layout. */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child holds the window content; it gets an opaque background, the
        // decor's or else white, so that during a drag it does not show what is below through
        // itself.
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        Drawable background = decor.getBackground();
        if (decorChild.getBackground() == null) {
            decorChild.setBackground(background != null ? background : new android.graphics.drawable.ColorDrawable(Color.WHITE));
        }
        // A view can have only one parent, so it must leave the decor before it is added here.
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        try {
            return mDragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mContentView != null) {
            // Places the content at the drag offset rather than at 0, top-aligned at its measured
            // size.
            mContentView.layout(mContentLeft, 0, mContentLeft + mContentView.getMeasuredWidth(),
                    mContentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The child is drawn first, so the shade lands beside it on the uncovered area.
        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (child == mContentView && mScrollPercent > 0 && mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            // darkens the uncovered area a little, less as the content moves away
            int alpha = (int) (0x99 * (1 - mScrollPercent));
            canvas.save();
            // Content moved right uncovers the strip from 0 to its left edge; content moved left
            // uncovers the strip from its right edge to the layout's width.
            if (child.getLeft() > 0) {
                canvas.clipRect(0, 0, child.getLeft(), getHeight());
            } else {
                canvas.clipRect(child.getRight(), 0, getWidth(), getHeight());
            }
            // Alpha in the top byte with zero color bits gives translucent black; at a 0.25
            // offset, 0x99 * 0.75 = 114.
            canvas.drawColor(alpha << 24);
            canvas.restore();
        }
        return ret;
    }

    @Override
    public void computeScroll() {
        // Advances a running settle by one frame and requests another frame until the helper
        // reports it has stopped.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // onDragStart fires on every capture attempt that starts at a tracked edge, before the
            // view moves, even if the touched child is not the content.
            boolean edge = mDragHelper.isEdgeTouched(mEdgeFlags, pointerId);
            if (edge && mListener != null) {
                mListener.onDragStart();
            }
            return child == mContentView && edge;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A non-zero range lets the helper treat horizontal motion as a drag; with neither
            // side edge tracked, it is 0.
            return (mEdgeFlags & (EDGE_LEFT | EDGE_RIGHT)) != 0 ? child.getWidth() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Left wins when both edges are set and keeps the offset in 0..width; right alone
            // keeps it in -width..0. With width 1080 and the left edge, -50 gives 0 and 1200 gives
            // 1080.
            if ((mEdgeFlags & EDGE_LEFT) != 0) {
                return Math.min(child.getWidth(), Math.max(left, 0));
            }
            if ((mEdgeFlags & EDGE_RIGHT) != 0) {
                return Math.min(0, Math.max(left, -child.getWidth()));
            }
            return 0;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            // max(1, width) avoids dividing by zero before measurement; left 540 on width 1080
            // gives 0.5.
            mScrollPercent = Math.abs((float) left / Math.max(1, mContentView.getWidth()));
            invalidate();
            // The isFinishing check stops later updates at the same full offset from calling
            // finish again, and the zero transition avoids a second animation after the slide.
            if (mScrollPercent >= 1 && mActivity != null && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            int left = 0;
            // A fling toward the open side, or a release past SCROLL_THRESHOLD, slides out;
            // otherwise left stays 0 and the content returns. On 1080 px with xvel 0, an offset of
            // 300 (0.28) returns and 340 (0.31) slides out.
            if ((mEdgeFlags & EDGE_LEFT) != 0 && (xvel > 0 || mScrollPercent > SCROLL_THRESHOLD)) {
                left = width;
            } else if ((mEdgeFlags & EDGE_RIGHT) != 0 && (xvel < 0 || mScrollPercent > SCROLL_THRESHOLD)) {
                left = -width;
            }
            // Starts the settle animation that computeScroll continues.
            mDragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }
    }
}
