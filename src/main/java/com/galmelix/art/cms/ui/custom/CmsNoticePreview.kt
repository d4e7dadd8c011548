/*
 * Wraps one CmsMarqueeTextView in a RelativeLayout and forwards text, colour, size, speed and
 * position settings to it. setupMarquee must be called before the other methods, because it calls
 * the marquee's setup, which creates the paints they use. As a LifecycleObserver it stops
 * scrolling on pause and restarts it on resume, once it is registered with a lifecycle. The
 * vertical margins are 3.5 dp only while the background height is zero.
 */
package com.galmelix.art.cms.ui.custom

import android.content.Context
import android.graphics.Color.parseColor
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.galmelix.art.cms.R

/** Dimension in dp to whole pixels (the Float overload in unnamed takes a screen-width fraction). */
private fun Context.dp2px(dp: Float): Int = (dp * resources.displayMetrics.density).toInt()

/**
 *Description: Notice添加自定义跑马灯实现
 **/
class CmsNoticePreview : RelativeLayout, LifecycleObserver {

    // All three constructors inflate cms_notice_preview and look this view up by id; a missing id
    // throws at the !!.
    private var marqueeView: CmsMarqueeTextView

    constructor(context: Context) : super(context) {
        marqueeView = inflate(context, R.layout.cms_notice_preview, this).findViewById(R.id.tv_marquee)!!
    }

    constructor(context: Context,attributeSet: AttributeSet?) : super(context,attributeSet) {
        marqueeView = inflate(context, R.layout.cms_notice_preview, this).findViewById(R.id.tv_marquee)!!
    }

    constructor(context: Context,attributeSet: AttributeSet?,defStyleAttr:Int) : super(context,attributeSet,defStyleAttr) {
        marqueeView = inflate(context, R.layout.cms_notice_preview, this).findViewById(R.id.tv_marquee)!!
    }


    private fun setMargin(m: Int) {
        marqueeView.layoutParams = (marqueeView.layoutParams as? RelativeLayout.LayoutParams)?.apply {
            topMargin = m
            bottomMargin = m
        }
    }

    fun setupMarquee(bgHeightV: Float) {
        // Speed is 3 px per frame. Text size is 4% of the given height, so 500 gives 20.
        marqueeView.setup(3F, bgHeightV * 4/100)
        marqueeView.setDrawTextColor(parseColor("#ffffff"))
        // dp2px truncates: 3.5 dp is 7 px at density 2 and 10 px at density 3.
        setMargin(context.dp2px(3.5F))
        setBgHeight(0)
    }

    fun startMarquee() {
        marqueeView.startScroll()
    }

    fun stopMarquee() {
        marqueeView.stopScroll()
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        stopMarquee()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        startMarquee()
    }

    //region public
    /**
     * 设置背景的高度
     */
    fun setBgHeight(h: Int) {
        marqueeView.setBgDrawHeight(h)
        setMargin(if (h == 0) context.dp2px(3.5F) else 0)
    }

    /**
     * 设置背景块的颜色
     */
    fun setBgTextColor(c:Int) {
        marqueeView.setBgDrawColor(c)
    }

    /**
     * 设置相对位置
     */
    fun setRelativePosition(p: Int) {
        val layoutParams = marqueeView.layoutParams as? RelativeLayout.LayoutParams
        if (layoutParams != null) {
            // These three vertical rules are cleared first so that only p applies. p is a
            // RelativeLayout verb such as CENTER_VERTICAL and is added without an anchor.
            val ids = arrayOf(CENTER_VERTICAL, ALIGN_PARENT_BOTTOM, ALIGN_PARENT_TOP)
            ids.forEach { layoutParams.removeRule(it) }
            layoutParams.addRule(p)
            marqueeView.setLayoutPositionAndPadding(p)
        }
        // Reassigning the params makes the changed rules take effect in a new layout.
        marqueeView.layoutParams = layoutParams
    }

    /**
     * 设置滚动的速率
     */
    fun setSpeed(speed: Float) {
        marqueeView.speed = speed
    }

    /**
     * 设置文字并开始滚动
     */
    fun setTextAndStart(str: String) {
        // setDrawText resets the scroll position, so the new text enters from the right edge.
        marqueeView.setDrawText(str)
        marqueeView.startScroll()
    }

    /**
     * 清空文字
     */
    fun clearText() {
        // The scrolling state is left as it is, so the background strip keeps being drawn.
        marqueeView.setDrawText("")
    }

    /**
     * 设置文字颜色
     */
    fun setTextColor(c:Int) {
        marqueeView.setDrawTextColor(c)
    }


    /**
     * 设置文字大小
     */
    fun setTextSize(txtSize:Float) {
        marqueeView.setDrawTextSize(txtSize)
    }
    // endregion
}
