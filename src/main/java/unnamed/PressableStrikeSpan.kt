/*
 * Draws its text run with a copy of the given paint, colored by pressed state, resized and
 * optionally struck through, and centers it vertically in the line. PressableSpanMovement flips
 * pressed through setPressed. getSize measures with the same derived paint, so the reserved width
 * matches what draw paints.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.text.style.ReplacementSpan

class PressableStrikeSpan : ReplacementSpan() {
    private var textSize = 0f
    private var normalColor = 0
    private var pressedColor = 0
    private var strikeThrough = false
    private var pressed = false

    private fun createPaint(paint: Paint): TextPaint {
        // Copying leaves the caller's paint unchanged for the text outside the span.
        val textPaint = TextPaint(paint)
        textPaint.color = if (pressed) pressedColor else normalColor
        textPaint.textSize = textSize
        textPaint.isStrikeThruText = strikeThrough
        return textPaint
    }

    fun setPressed(pressed: Boolean) {
        this.pressed = pressed
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val text = text.subSequence(start, end)
        val p = createPaint(paint)
        val fm = p.fontMetricsInt
        // The baseline moves by the text's middle minus the line's middle. With top 0, bottom 40,
        // y 30, ascent -20 and descent 5, (5+30+30-20)/2 is 22, minus 20 gives 2, so the baseline
        // is drawn at 28.
        canvas.drawText(
            text.toString(),
            x,
            (y - ((fm.descent + y + y + fm.ascent) / 2 -
                    (bottom + top) / 2)).toFloat(),
            p
        )
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val text = text.subSequence(start, end)
        val p = createPaint(paint)
        // fm is left untouched, so line height comes from the paint; the measured width is
        // truncated to Int.
        return p.measureText(text.toString()).toInt()
    }
}
