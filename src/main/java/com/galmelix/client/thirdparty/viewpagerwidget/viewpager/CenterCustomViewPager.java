/*
 * Adds nothing to ViewPager. Only its type matters, as a marker an enclosing pager can check when
 * deciding which pager a horizontal swipe belongs to.
 */
package com.galmelix.client.thirdparty.viewpagerwidget.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 可嵌在另一个 ViewPager 里的 ViewPager：外层（如 HackyViewPager）在 canScroll 中识别本类，
 * 让横向滑动先交给本控件翻页。
 */
public class CenterCustomViewPager extends ViewPager {

    public CenterCustomViewPager(Context context) {
        super(context);
    }

    public CenterCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
