package unnamed

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/** Shows [drawable] (with its bounds already set) in place of the text it covers. */
class DrawableSpan(drawable: Drawable) : ImageSpan(drawable)
