package unnamed

import android.view.View

object ViewClickUtils {
    /** Hands [target] (held weakly) to [action] on each click of [view]. */
    fun <T> onClick(view: View, target: T, action: (T) -> Unit) = view.listenWith(target, false, action)
}
