package unnamed

import android.graphics.Color

// Colour strings such as "#RRGGBB" or "#AARRGGBB" to colour ints (Color.parseColor).

val String.parseColor: Int get() = Color.parseColor(this)

fun String.parseColor(): Int = Color.parseColor(this)

fun String.toColorInt(): Int = Color.parseColor(this)
