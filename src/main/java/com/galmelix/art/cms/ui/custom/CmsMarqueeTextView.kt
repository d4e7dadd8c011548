/*
 * Draws one line of text that scrolls from right to left over a filled background strip, and
 * redraws itself every frame while scrolling is on. setup must run first, because it creates both
 * paints that every setter and onDraw use. setDrawTextSize, setDrawText and setBgDrawHeight
 * recompute the shared scroll, baseline and rectangle fields, while onDraw only reads them and
 * advances scrollX. The measured width is padding, and the height is the larger of the text height
 * and the background height.
 */
package com.galmelix.art.cms.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.View
import unnamed.ratioToPx

/**
 *Description: 跑马灯
 **/
class CmsMarqueeTextView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * This Int serves as the measured width, as the width of the background rect, and as the gap
     * that puts the text's start at the right edge.
     */
    private var padding = ratioToPx(1F)
    private var viewHeight = 0

    private var text: String = ""
    private lateinit var txtPaint: Paint
    private lateinit var bgPaint: Paint
    private var bgRect = RectF(0F, 0F, 0F, 0F)
    private var bgHeight = 0

    private var textWidth = 0F
    private var textOffsetY = 0F
    private var textBaselineY = 0F
    private var scrollX = 0F
    private var copyStartX = 0F
    private var loopWidth = 0F
    var speed = 0F
    private var scrolling = false

    fun setup(s: Float,txtSize: Float) {
        txtPaint = Paint().apply {
            textAlign = Paint.Align.LEFT
            isAntiAlias = true
        }

        bgPaint = Paint().apply {
            style = Paint.Style.FILL
        }

        speed = s

        setDrawTextSize(txtSize)

    }


    fun startScroll() {
        scrolling = true
        invalidate()
    }

    fun stopScroll() {
        scrolling = false
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // When scrolling is off nothing is drawn, so the invalidate in stopScroll leaves the view
        // blank.
        if (!scrolling) return

        //draw bg rect
        canvas.drawRect(bgRect, bgPaint)

        // A baseline of 0 means the text is centred in the view instead of in the background rect
        canvas.drawText(
            text,
            copyStartX - scrollX,
            if (textBaselineY == 0F) measuredHeight / 2 + textOffsetY else textBaselineY,
            txtPaint
        )

        scrollX += speed

        // The text is drawn at x = copyStartX - scrollX, so it starts at x = padding and wraps
        // once scrollX passes 2*textWidth + padding, which is x below -textWidth. With textWidth
        // 200 and padding 1000 it travels from 1000 to -200 and then jumps back to 1000.
        if (scrollX > loopWidth) {
            scrollX = textWidth
        }

        // Requests the next frame, which keeps the animation going until stopScroll.
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(padding, viewHeight)
    }

    private fun updateBgRect(bgHeightV:Int) {
        // Centres a shorter strip vertically: viewHeight 40 and height 20 give top 10 and bottom
        // 30. A strip at least as tall as the view starts at 0.
        val top = if (bgHeightV < viewHeight) viewHeight / 2F - bgHeightV / 2F else 0F
        bgRect = RectF(0F, top, padding.toFloat(), top + bgHeightV)
    }

    private fun updateTextOffset() {
        txtPaint.let {
            val fontMetrics = it.fontMetrics
            // Adding this to a centre line gives the baseline that centres the glyph box. Ascent
            // -30 and descent 8 give 19 - 8 = 11, so centre 50 yields baseline 61, with the text
            // spanning 31 to 69.
            textOffsetY = (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent
            Log.e("font","${getTextHeight()} / ${it.textSize}")
        }
    }

    private fun updateTextY() {
        // This reads bgRect as it is at call time, so callers set bgRect before calling it.
        textBaselineY = if (bgHeight > getTextHeight())  bgRect.centerY() + textOffsetY else 0F
    }

    private fun getTextHeight(): Float {
        val fontMetrics = txtPaint.fontMetrics
        return fontMetrics.descent - fontMetrics.ascent
    }

    fun setLayoutPositionAndPadding(p: Int) {
    }

    fun setBgDrawHeight(h: Int) {
        bgHeight = h
        bgRect = RectF(0F, 0F, padding.toFloat(), h.toFloat())
        updateTextY()
        // viewHeight must be set before updateBgRect, which compares the strip height against it.
        viewHeight = maxOf(getTextHeight().toInt(), bgHeight)
        updateBgRect(h)
        requestLayout()
    }

    fun setDrawText(str: String) {
        text = str
        // Resets the scroll so new text enters from the right edge. There is no relayout, because
        // the height does not depend on the text.
        textWidth = txtPaint.measureText(str)
        scrollX = textWidth
        copyStartX = scrollX + padding
        loopWidth = scrollX * 2 + padding
    }

    fun setDrawTextColor(c:Int) {
        txtPaint.color = c
    }

    fun setBgDrawColor(c:Int) {
        bgPaint.color = c
    }

    fun setDrawTextSize(size:Float) {
        // A new size changes both the width and the height, so the scroll fields, height, rect,
        // offset and baseline are recomputed in this order, each from values set before it.
        txtPaint.textSize = size
        textWidth = txtPaint.measureText(text)
        scrollX = textWidth
        viewHeight = maxOf(getTextHeight().toInt(), bgHeight)
        copyStartX = scrollX + padding
        loopWidth = scrollX * 2 + padding
        updateBgRect(bgHeight)
        updateTextOffset()
        updateTextY()
        requestLayout()
    }
}
