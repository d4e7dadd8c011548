/*
 * A ViewPager that ignores all touch, so its pages change only when code calls setCurrentItem.
 */
package com.galmelix.hzx.pesdk.view.stitchview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that cannot be swiped; pages change only through setCurrentItem (the collage tabs).
 */
public class SlideDisableViewPager extends ViewPager {

    public SlideDisableViewPager(Context context) {
        super(context);
    }

    public SlideDisableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false here never takes touches from the pages. Because onTouchEvent also returns
     * false, no drag ever reaches the ViewPager's paging logic.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
