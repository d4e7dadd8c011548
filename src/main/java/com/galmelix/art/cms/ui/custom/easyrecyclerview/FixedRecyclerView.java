/*
 * Lets a RecyclerView keep its parents from taking touch gestures that move mostly sideways, once
 * setNeedInterceptHorizontal(true) has been called. Each event goes through dispatchTouchEvent. A
 * down records the raw position, each move compares the horizontal and vertical deltas, and an up
 * or cancel releases the parents. The result is copied into the static lock of HackyViewPager, so
 * an enclosing pager stops paging while a row scrolls sideways. The last raw coordinates and
 * disallowIntercept carry over between the events of one gesture.
 */
package com.galmelix.art.cms.ui.custom.easyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class FixedRecyclerView extends RecyclerView {

    /**
     * Becomes true once a move in the current gesture is judged horizontal, and is cleared only by
     * an up or a cancel.
     */
    boolean disallowIntercept = false;
    /**
     * Stays -1 until the first down; after that it holds the previous event's raw position, so
     * each move measures the delta since the last event.
     */
    private int lastRawX = -1;
    private int lastRawY = -1;
    /**
     * Off by default, so events pass straight to RecyclerView and HackyViewPager's lock is never
     * touched.
     */
    private boolean needInterceptHorizontal = false;

    public FixedRecyclerView(Context context) {
        this(context, null);
    }

    public FixedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With the feature off, returning here skips both the parent requests and the
        // HackyViewPager lock.
        if (!needInterceptHorizontal) {
            return super.dispatchTouchEvent(ev);
        }

        int rawX = (int) ev.getRawX();
        int rawY = (int) ev.getRawY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //提高处理事件的优先级  请求所有的上级View不要拦截当前的touch事件
                getParent().requestDisallowInterceptTouchEvent(true);
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                disallowIntercept = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                int totalDistanceX = 0;
                int totalDistanceY = 0;
                totalDistanceX += Math.abs(rawX - lastRawX);
                totalDistanceY += Math.abs(rawY - lastRawY);
                // A tie counts as horizontal. For example, from (100,200) to (130,210) gives dx 30
                // and dy 10, so the parents are told not to intercept.
                if (totalDistanceX >= totalDistanceY) {
                    disallowIntercept = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            case MotionEvent.ACTION_CANCEL:   //恢复上级View对touch事件的拦截
                disallowIntercept = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Runs for every event, so the pager lock follows the flag and is released on up or
        // cancel.
        HackyViewPager.setLocked(disallowIntercept);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 简述：设置rv是否需要拦截水平滑动事件
     * 注意：一般在这个rv中的item中带有横向滚动的控件，需要设置为true
     * true 拦截水平滑动
     * false 不拦截水平滑动
     *
     * @param needInterceptHorizontal
     */
    public void setNeedInterceptHorizontal(boolean needInterceptHorizontal) {
        // Takes effect on the next dispatched event. Turning it off in mid-gesture skips the up
        // handling, so the parent request and the pager lock stay as they were.
        this.needInterceptHorizontal = needInterceptHorizontal;
    }
}
