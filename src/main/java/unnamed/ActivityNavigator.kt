/*
 * Widest set of entry points to the shared helpers. They start from a context, activity or
 * fragment, with extras given as varargs or as an array, optionally passing a request code. Each
 * one only forwards its arguments.
 */
package unnamed

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment

/** Starts screens with extras (see Navigation.kt). */
object ActivityNavigator {
    fun start(context: Context, cls: Class<*>, vararg extras: IntentExtra) = openScreen(context, cls, extras)

    /**
     * The JvmName keeps this overload from clashing with the vararg start on the JVM, where
     * varargs become an array.
     */
    @JvmName("startWithArray")
    fun start(context: Context, cls: Class<*>, extras: Array<out IntentExtra>) = openScreen(context, cls, extras)

    /** Starts [cls] for a result under [requestCode]. */
    fun start(activity: Activity, cls: Class<*>, requestCode: Int) =
        openScreenForResult(activity, cls, requestCode, emptyArray())

    fun startForResult(activity: Activity, cls: Class<*>, requestCode: Int, vararg extras: IntentExtra) =
        openScreenForResult(activity, cls, requestCode, extras)

    /**
     * Same JVM clash as with start: the vararg and array forms need distinct names.
     */
    @JvmName("startForResultWithArray")
    fun startForResult(activity: Activity, cls: Class<*>, requestCode: Int, extras: Array<out IntentExtra>) =
        openScreenForResult(activity, cls, requestCode, extras)

    /**
     * rc is the request code. This behaves like startForResult.
     */
    fun startWithResult(activity: Activity, cls: Class<*>, rc: Int, vararg extras: IntentExtra) =
        openScreenForResult(activity, cls, rc, extras)

    fun startActivity(context: Context, cls: Class<*>, vararg extras: IntentExtra) = openScreen(context, cls, extras)

    /**
     * requireContext throws IllegalStateException when the fragment is not attached to a context.
     */
    fun startActivityFromFragment(fragment: Fragment, cls: Class<*>, vararg extras: IntentExtra) =
        openScreen(fragment.requireContext(), cls, extras)

    /** The result comes back to [fragment]'s onActivityResult. */
    fun startActivityForResult(fragment: Fragment, cls: Class<*>, requestCode: Int, vararg extras: IntentExtra) =
        openScreenForResult(fragment, cls, requestCode, extras)
}
