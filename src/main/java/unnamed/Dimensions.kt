package unnamed

import android.content.Context
import android.content.res.Resources
import android.view.ViewGroup
import android.view.Window
import kotlin.math.roundToInt

// Size helpers. An Int argument is a length in dp; a Float argument is a fraction of the screen
// width (or height where the name says so), as the callers' layouts are sized relative to it.

internal fun screenWidthPx(): Int = Resources.getSystem().displayMetrics.widthPixels

internal fun screenHeightPx(): Int = Resources.getSystem().displayMetrics.heightPixels

private fun Context.dpInPx(dp: Int): Int = (dp * resources.displayMetrics.density).roundToInt()

fun Context.dp(value: Int): Int = dpInPx(value)

fun Context.dp2px(value: Int): Int = dpInPx(value)

fun Context.dp2px(ratio: Float): Int = (screenWidthPx() * ratio).toInt()

fun Context.dpToPx(value: Int): Int = dpInPx(value)

@JvmName("dpToPxOf")
fun dpToPx(context: Context, value: Int): Int = context.dpInPx(value)

fun ratioToPx(ratio: Float): Int = (screenWidthPx() * ratio).toInt()

fun ratioToPx(any: Any?, ratio: Float): Int = ratioToPx(ratio)

fun ViewGroup.LayoutParams.sizeByRatio(ratio: Float): Int = ratioToPx(ratio)

fun ViewGroup.LayoutParams.percentOf(ratio: Float): Int = ratioToPx(ratio)

fun percentWidth(ratio: Float): Int = ratioToPx(ratio)

fun widthPercent(ratio: Float): Int = ratioToPx(ratio)

fun screenWidth(ratio: Float): Int = ratioToPx(ratio)

fun screenWidthPercent(ratio: Float): Int = ratioToPx(ratio)

fun Window.screenWidthPercent(ratio: Float): Int = ratioToPx(ratio)

fun getScreenWidth(any: Any?, ratio: Float): Int = ratioToPx(ratio)

fun percentHeight(ratio: Float): Int = (screenHeightPx() * ratio).toInt()

fun percentLayoutHeight(ratio: Float): Int = percentHeight(ratio)

fun getScreenHeight(any: Any?, ratio: Float): Int = percentHeight(ratio)
