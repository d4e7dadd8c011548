/*
 * A RelativeLayout that becomes square by passing its width measure spec in place of both
 * dimensions.
 */
package com.galmelix.art.cms.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //设置正方形的布局
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored, so for example a 300 px EXACTLY width gives a 300 px tall
        // layout whatever height was requested.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
