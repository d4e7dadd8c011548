/*
 * Scales each page of a ViewPager from 1 at the centre down to 0.7 one page width away, so
 * neighbouring gallery pages look smaller.
 */
package com.galmelix.art.cms.ui.photo

import android.view.View
import androidx.viewpager.widget.ViewPager

private const val MAX_SCALE = 1f
private const val MIN_SCALE = 0.7f

/**
 * 画廊适配器 转场特效
 */
class ScaleTransformer: ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        var view = page
        // Pages not held directly by a ViewPager are left unscaled.
        val parent = view.parent as? ViewPager ?: return
        val parentWidth =
            parent.measuredWidth - parent.getPaddingLeft() - parent.getPaddingRight()
        // The two scrollX terms cancel, so offset is position minus the padding share; with width
        // 1000, left padding 100 and position 0.5, offset is 0.4.
        val offset = ((position * parentWidth + parent.getScrollX() - parent.getPaddingLeft()
                - parent.getScrollX()) / parentWidth)
        if (offset < -1.0f || offset > 1.0f) {
            view.scaleX = MIN_SCALE
            view.scaleY = MIN_SCALE
        } else if (offset <= 1.0f) {
            val scale: Float
            if (offset < 0.0f) {
                scale = offset * (MAX_SCALE - MIN_SCALE) + MAX_SCALE
            } else {
                // Offset 0.4 gives 1 - 0.4 × 0.3 = 0.88, and offset -0.4 on the line above gives
                // the same value.
                scale = MAX_SCALE - offset * (MAX_SCALE - MIN_SCALE) // y = k*x + b;
            }
            view.scaleX = scale
            view.scaleY = scale
        }
    }
}
