package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper

// Running code on the main thread after a delay.

internal val mainThreadHandler by lazy { Handler(Looper.getMainLooper()) }

fun runDelayed(delayMs: Long, block: () -> Unit) {
    mainThreadHandler.postDelayed(block, delayMs)
}

/** Runs [block] on [activity]'s UI thread after [delayMs]; callable from any thread. */
fun runOnUiDelayed(activity: Activity, delayMs: Long = 0L, block: () -> Unit) {
    Handler(activity.mainLooper).postDelayed(block, delayMs)
}
