package unnamed

import android.app.Activity

/** Starts screens with extras (see Navigation.kt). */
object IntentHelper {
    fun startActivityForResult(activity: Activity, cls: Class<*>, requestCode: Int, vararg extras: IntentExtra) =
        openScreenForResult(activity, cls, requestCode, extras)
}
