package unnamed

import android.view.View

/** Click binding for views of a data-binding layout. */
object ViewBindingUtils {
    fun onClick(view: View, action: (View) -> Unit) = view.listen(action)

    /** Hands [target] (held weakly) to [action] on each click of [view]. */
    fun <T> bindClick(view: View, target: T, action: (T) -> Unit) = view.listenWith(target, false, action)

    fun <T> setOnClick(view: View, target: T, action: (T) -> Unit) = view.listenWith(target, false, action)
}
