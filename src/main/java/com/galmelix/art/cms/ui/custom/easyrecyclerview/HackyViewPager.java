/*
 * Makes a ViewPager whose paging can be switched off through a static lock shared by every
 * instance. The constructors clear the lock, and FixedRecyclerView sets it during horizontal
 * drags. While the lock is set, intercept and touch handling both return false, so the pager
 * neither takes nor handles gestures. canScroll gives nested CenterCustomViewPager children the
 * drag first.
 */
package com.galmelix.art.cms.ui.custom.easyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.galmelix.client.thirdparty.viewpagerwidget.viewpager.CenterCustomViewPager;

/**
 * 描述：捕获 onInterceptTouchEvent 抛出的 IllegalArgumentException，
 * 并可通过 setLocked 锁定 ViewPager 的触摸处理
 **/
public class HackyViewPager extends ViewPager {

    //锁定 在系统拦截了你的操作的时候保证在 onInterceptTouchEvent onTouchEvent让它不再走了
    private static boolean locked = false;

    public HackyViewPager(Context context) {
        super(context);
        // Building any instance clears the shared lock for all pagers.
        locked = false;
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        locked = false;
    }

    // 锁定ViewPager是否可以滚动
    public static void setLocked(boolean flag){
        locked = flag;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        //当子view为CenterCustomViewPager时，让子ViewPager的事件传递优先于父ViewPager
        if (v != this && v instanceof CenterCustomViewPager) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (!locked) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false when locked means the pager takes no part in the rest of the gesture.
        if (!locked) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }
}
