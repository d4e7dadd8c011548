/*
 * Builds styled text as two index-aligned lists: text segments and, for each segment, a list of
 * styles. A new instance holds one segment with an empty style list. append adds another
 * instance's segments and style lists after its own. appendDrawable and appendColor add their
 * styles to the list at index 0.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan

class SpannedText(content: String) {
    private val styles = mutableListOf(mutableListOf<CharacterStyle>())
    private val texts = mutableListOf(content)

    /**
     * When using drawable, you need to specify the width and height of the element
     */
    fun appendDrawable(drawable: Drawable, drawableWidth: Int, drawableHeight: Int) {
        drawable.setBounds(
            0, 0,
            drawableWidth,
            drawableHeight
        )
        styles[0].add(DrawableSpan(drawable))
    }

    fun appendColor(color: Int) {
        styles[0].add(ForegroundColorSpan(color))
    }

    fun getStyles(): List<List<CharacterStyle>> = styles

    fun getTexts(): List<String> = texts

    fun append(nextVal: SpannedText): SpannedText {
        // The inner style lists of nextVal are added by reference, so both instances then share
        // them.
        styles.addAll(nextVal.styles)
        texts.addAll(nextVal.texts)
        return this
    }

    /**
     * The string becomes a new segment with no styles.
     */
    fun appendText(strVal: String): SpannedText = this.append(strVal.buildSpannedText { })
}
