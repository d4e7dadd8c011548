package unnamed

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.view.View
import com.task.force.commonacc.sdk.CommonApplication
import java.lang.ref.WeakReference

/**
 * Application context, weak references and screen-size helpers for callers that pass themselves
 * in. The argument of getApp/getContext/appContext only names the caller; the result is always
 * the application. Sizes given as a Float are fractions of the screen width.
 */
object ContextUtils {
    fun getApp(any: Any?): Application = CommonApplication.getInstance()

    fun getContext(any: Any?): Context = CommonApplication.getInstance()

    fun appContext(any: Any?): Context = CommonApplication.getInstance()

    fun contextOf(view: View): Context = view.context

    fun <T> weakRef(obj: T): WeakReference<T> = WeakReference(obj)

    fun <T> weakReference(obj: T): WeakReference<T> = WeakReference(obj)

    fun <T> with(obj: T): WeakReference<T> = WeakReference(obj)

    fun <T> cast(obj: T): WeakReference<T> = WeakReference(obj)

    fun <T> createContainer(obj: T): WeakReference<T> = WeakReference(obj)

    fun <T> adapterOption(obj: T): WeakReference<T> = WeakReference(obj)

    /** Runs [block] on the main thread after [delayMs] (callers may be on other threads). */
    fun runDelayed(any: Any?, delayMs: Long = 0L, block: () -> Unit) {
        mainThreadHandler.postDelayed(block, delayMs)
    }

    fun delay(any: Any?, delayMs: Long, block: () -> Unit) = runDelayed(any, delayMs, block)

    fun parseColor(color: String): Int = Color.parseColor(color)

    fun divide(value: Int, parts: Int): Int = value / parts

    fun screenWidth(any: Any?): Int = screenWidthPx()

    /** Fraction [ratio] of the screen width, in pixels. */
    fun dpToPx(any: Any?, ratio: Float): Int = widthByRatio(any, ratio)

    fun widthByRatio(any: Any?, ratio: Float): Int = (screenWidthPx() * ratio).toInt()

    fun percentOfScreenWidth(any: Any?, ratio: Float): Int = widthByRatio(any, ratio)

    fun percentSize(any: Any?, ratio: Float): Int = widthByRatio(any, ratio)
}
