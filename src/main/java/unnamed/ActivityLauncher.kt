/*
 * Forwards to the shared openScreen and openScreenForResult helpers, taking extras either as
 * varargs or as an array.
 */
package unnamed

import android.app.Activity
import android.content.Context

/** Starts screens with extras (see Navigation.kt). */
object ActivityLauncher {
    fun start(context: Context, cls: Class<*>, vararg extras: IntentExtra) = openScreen(context, cls, extras)

    /**
     * Both overloads would otherwise compile to the same JVM signature with an array parameter.
     */
    @JvmName("startWithArray")
    fun start(context: Context, cls: Class<*>, extras: Array<out IntentExtra>) = openScreen(context, cls, extras)

    fun startForResult(activity: Activity, cls: Class<*>, requestCode: Int, vararg extras: IntentExtra) =
        openScreenForResult(activity, cls, requestCode, extras)
}
