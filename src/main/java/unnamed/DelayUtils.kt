package unnamed

import android.content.Context

object DelayUtils {
    /** Runs [block] on the main thread after [delayMs]. */
    fun runDelayed(any: Any?, delayMs: Long, block: () -> Unit) = unnamed.runDelayed(delayMs, block)

    fun getAppContext(any: Any?): Context = ContextUtils.getContext(any)
}
