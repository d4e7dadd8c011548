package unnamed

import android.app.Activity
import android.os.SystemClock
import android.view.View
import java.lang.ref.WeakReference

// Click listeners. Names that say so (no fast / no double / single / debounce) ignore a click
// that follows the last handled one within CLICK_INTERVAL_MS. The "target" variants hand the
// target to the action, holding it only weakly; a collected target skips the action.

internal const val CLICK_INTERVAL_MS = 500L

internal fun View.listen(action: (View) -> Unit) = setOnClickListener { action(it) }

internal fun View.listenDebounced(action: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClick == 0L || now - lastClick >= CLICK_INTERVAL_MS) {
            lastClick = now
            action(it)
        }
    }
}

internal fun <T> View.listenWith(target: T, debounce: Boolean, action: (T) -> Unit) {
    val ref = WeakReference(target)
    val handler: (View) -> Unit = { ref.get()?.let(action) }
    if (debounce) listenDebounced(handler) else listen(handler)
}

fun View.onClick(action: (View) -> Unit) = listen(action)

fun View.click(action: (View) -> Unit) = listen(action)

fun View.clicks(action: (View) -> Unit) = listen(action)

fun <T> View.clicks(target: T, action: (T) -> Unit) = listenWith(target, false, action)

fun View.clickBy(action: (View) -> Unit) = listen(action)

fun View.bindClick(action: (View) -> Unit) = listen(action)

fun View.setOnClick(action: (View) -> Unit) = listen(action)

fun <T> View.setOnClick(target: T, action: (T) -> Unit) = listenWith(target, false, action)

fun View.setClickAction(action: (View) -> Unit) = listen(action)

@JvmName("setClickActionOn")
fun setClickAction(view: View, action: (View) -> Unit) = view.listen(action)

fun View.viewClick(action: (View) -> Unit) = listen(action)

fun <T> View.onClickWith(target: T, action: (T) -> Unit) = listenWith(target, false, action)

/** [action] gets the activity, or null when none was given or it has been collected. */
fun <T : Activity> View.onClickWithActivity(activity: T?, action: (T?) -> Unit) {
    val ref = WeakReference(activity)
    listen { action(ref.get()) }
}

fun View.clickNoFast(action: (View) -> Unit) = listenDebounced(action)

fun View.onClickNoDouble(action: (View) -> Unit) = listenDebounced(action)

fun View.singleClick(action: (View) -> Unit) = listenDebounced(action)

fun <T> View.onSingleClick(target: T, action: (T) -> Unit) = listenWith(target, true, action)

fun View.setDebounceClick(action: (View) -> Unit) = listenDebounced(action)

fun <T> View.setDebounceClickWith(target: T, action: (T) -> Unit) = listenWith(target, true, action)
