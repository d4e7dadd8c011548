/*
 * A NestedScrollView that passes every scroll position change, new and old offsets, to one
 * optional listener after the base class has handled it.
 */
package com.galmelix.art.cms.ui.custom.easyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView的子类，滚动时把onScrollChanged的参数回调给监听。
 */
public class FixedNestedScrollView extends NestedScrollView {

    private OnScrollChangedListener scrollListener = null;

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        scrollListener = listener;
    }

    public FixedNestedScrollView(Context context) {
        super(context);
    }

    public FixedNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener != null){
            // Called only after super has updated the scroll state. With no listener set,
            // scrolling behaves like a plain NestedScrollView.
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * l and t are the new horizontal and vertical offsets; oldl and oldt are the previous ones.
     */
    public interface OnScrollChangedListener {
        void onScrollChanged(FixedNestedScrollView scrollView, int l, int t, int oldl, int oldt);

    }

}
