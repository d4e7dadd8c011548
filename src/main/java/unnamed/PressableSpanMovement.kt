/*
 * Extends LinkMovementMethod so touches also toggle the pressed state of PressableStrikeSpan
 * spans. ACTION_DOWN marks every such span in the text pressed, ACTION_UP and ACTION_CANCEL clear
 * it, and the widget is redrawn.
 */
package unnamed

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView

class PressableSpanMovement : LinkMovementMethod() {
    private fun setSpanPressed(
        text: Spannable?,
        widget: TextView?,
        pressed: Boolean
    ) {
        if (text != null) {
            // The scan covers the whole text, so every PressableStrikeSpan changes together, not
            // only the one under the touch.
            val spans = text.getSpans(
                0,
                text.length,
                PressableStrikeSpan::class.java
            )
            if (spans != null && spans.isNotEmpty()) {
                for (span in spans) {
                    span.setPressed(pressed)
                }
                // Invalidating makes the spans draw again with their new color; it is skipped when
                // no span was found.
                widget?.invalidate()
            }
        }
    }

    override fun onTouchEvent(
        widget: TextView?,
        buffer: Spannable?,
        event: MotionEvent?
    ): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                setSpanPressed(
                    buffer,
                    widget,
                    true
                )
            }
            MotionEvent.ACTION_UP -> {
                setSpanPressed(
                    buffer,
                    widget,
                    false
                )
            }
            MotionEvent.ACTION_CANCEL -> {
                setSpanPressed(
                    buffer,
                    widget,
                    false
                )
            }
        }
        // Other actions and a null event change no span, but every event still reaches the
        // superclass, so link handling keeps working.
        return super.onTouchEvent(widget, buffer, event)
    }
}
