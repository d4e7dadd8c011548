package unnamed

import android.app.Activity

/** Starts screens with extras (see Navigation.kt). */
object ActivityRouter {
    fun startForResult(activity: Activity, cls: Class<*>, requestCode: Int, vararg extras: IntentExtra) =
        openScreenForResult(activity, cls, requestCode, extras)
}
