/*
 * Renders a SpannedText into a TextView by joining the segments into one SpannableString and
 * setting each segment's styles over that segment's character range. buildSpannedText creates a
 * one-segment SpannedText and runs a configuring block on it.
 */
package unnamed

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.widget.TextView

fun TextView.applySpannedText(textSpan: SpannedText) {
    val sb = StringBuilder()
    textSpan.getTexts().forEach {
        sb.append(it)
    }
    val spanText = SpannableString(sb.toString())
    // index holds the running end offset; for segments "ab" and "cde" the styles cover 0 to 2 and
    // 2 to 5.
    var index = 0
    textSpan.getTexts().forEachIndexed { index2, it ->
        val styles = textSpan.getStyles()[index2]
        val start = index
        index += it.length
        styles.forEach { style ->
            spanText.setSpan(style, start, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // Both checks run on every style; if a style matches both, the PressableSpanMovement
            // assignment comes second and stays.
            if (style is ClickableSpan) {
                movementMethod = LinkMovementMethod()
            }
            if (style is PressableStrikeSpan) {
                movementMethod = PressableSpanMovement()
            }
        }
    }
    text = spanText
}

fun String.buildSpannedText(spanDoing: SpannedText.() -> Unit): SpannedText {
    return SpannedText(this).apply {
        spanDoing()
    }
}
