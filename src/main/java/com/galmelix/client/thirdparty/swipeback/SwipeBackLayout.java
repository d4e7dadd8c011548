/*
 * Wraps an activity's root content. A rightward drag that starts near the left edge moves that
 * content sideways, and on release the content is animated off to finish the activity or back into
 * place. trackEdgeDrag runs from both onInterceptTouchEvent and onTouchEvent, so it sees the
 * gesture whether or not a child takes the down. The edge flags, the down position and the
 * velocity tracker form the state shared between those calls. dispatchDraw reads the content's
 * translation to shade the strip it uncovers. No drag can start until attachToActivity has set
 * contentView.
 */
package com.galmelix.client.thirdparty.swipeback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑返回布局：包住 Activity 的内容，从左边缘向右拖动时内容跟随手指滑动，
 * 松手时超过阈值（或快速滑动）则滑出并关闭 Activity，否则弹回。
 */
public class SwipeBackLayout extends FrameLayout {

    /** 左边缘 */
    public static final int EDGE_LEFT = 1;

    // 松手时内容滑过宽度的这个比例就关闭页面
    private static final float SCROLL_THRESHOLD = 0.3f;
    // 遮罩最深时的颜色（alpha 随滑动距离变浅）
    private static final int SCRIM_COLOR = 0x99000000;

    private Activity activity;
    private View contentView;
    private int edgeFlags;
    /**
     * Width in pixels of the left strip where a drag may begin; 20 dp, e.g. 60 px at density 3.
     */
    private final int edgeSize;
    private final int touchSlop;
    /**
     * Four times the system minimum fling speed, in pixels per second to match
     * computeCurrentVelocity(1000).
     */
    private final int minFlingVelocity;
    /**
     * Created on the first edge touch, then reused and cleared on each down.
     */
    private VelocityTracker velocityTracker;
    /**
     * True when the down landed in the edge strip with tracking enabled; it stays set until up or
     * cancel.
     */
    private boolean edgeDown;
    private boolean dragging;
    private float downX, downY;

    public SwipeBackLayout(Context context) {
        super(context);
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
        setWillNotDraw(false);
    }

    /**
     * 设置可以开始拖动的边缘，目前支持 EDGE_LEFT；传 0 关闭侧滑返回。
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    /**
     * 把 DecorView 的第一个子 View 移到本布局里，再把本布局放回 DecorView。
     * 内容取窗口背景，滑动时作为一整张不透明的页面移动。
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        // A zero id leaves the child's own background unchanged.
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (background != 0) {
            decorChild.setBackgroundResource(background);
        }
        // The child must leave the decor view before addView, because a view can have only one
        // parent.
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once dragging starts this returns true, so children get a cancel and later events go
        // straight to onTouchEvent.
        return trackEdgeDrag(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = trackEdgeDrag(ev);
        // Returning true while edgeDown claims a down that no child consumed, so the following
        // moves still arrive here.
        return handled || edgeDown || super.onTouchEvent(ev);
    }

    /** 返回当前是否处于侧滑拖动中 */
    private boolean trackEdgeDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                edgeDown = contentView != null && (edgeFlags & EDGE_LEFT) != 0 && ev.getX() <= edgeSize;
                dragging = false;
                downX = ev.getX();
                downY = ev.getY();
                if (velocityTracker != null) {
                    velocityTracker.clear();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!edgeDown) {
                    return false;
                }
                float dx = ev.getX() - downX;
                // A drag starts only on a rightward move past the slop that is more horizontal
                // than vertical; once it has started this test is not repeated.
                if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Stops ancestors from intercepting the rest of the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // Leftward movement is clamped at 0, so the content never moves left of its
                    // resting place.
                    contentView.setTranslationX(Math.max(0, dx));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                if (dragging) {
                    velocityTracker.addMovement(ev);
                    velocityTracker.computeCurrentVelocity(1000);
                    // A cancel always springs back. Example: width 1080 gives a 324 px threshold,
                    // so a 400 px release finishes, and a 200 px release finishes only if it is
                    // fast enough.
                    boolean finish = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && (contentView.getTranslationX() > getWidth() * SCROLL_THRESHOLD
                            || velocityTracker.getXVelocity() > minFlingVelocity);
                    settle(finish);
                }
                edgeDown = false;
                dragging = false;
                // The event counts as handled only when this up or cancel ended a drag.
                return wasDragging;
        }
        // Movements are recorded only while edgeDown; the up event is added above before velocity
        // is computed.
        if (edgeDown) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(ev);
        }
        return dragging;
    }

    /** 滑出并关闭页面，或弹回原位 */
    private void settle(final boolean finish) {
        // Animates over 200 ms to the full width or back to 0, redrawing on every frame so the
        // scrim tracks the content.
        contentView.animate()
                .translationX(finish ? getWidth() : 0)
                .setDuration(200)
                .setUpdateListener(animation -> invalidate())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The isFinishing check keeps finish from running twice.
                        // overridePendingTransition(0, 0) turns off the exit animation because the
                        // content has already slid away.
                        if (finish && !activity.isFinishing()) {
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                        }
                    }
                })
                .start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float left = contentView == null ? 0 : contentView.getTranslationX();
        if (left > 0 && getWidth() > 0) {
            // 露出的区域加一层遮罩，越往右越浅
            int alpha = (int) ((SCRIM_COLOR >>> 24) * (1 - left / getWidth()));
            canvas.save();
            // Limits the scrim to the uncovered strip from 0 to the content's left edge.
            canvas.clipRect(0, 0, left, getHeight());
            canvas.drawColor(alpha << 24 | (SCRIM_COLOR & 0xffffff));
            canvas.restore();
        }
    }
}
