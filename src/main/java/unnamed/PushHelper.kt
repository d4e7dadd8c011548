package unnamed

import android.app.Application
import android.util.Log

/**
 * Registers the app with the push service. The push service is not rebuilt on this host (plain
 * stand-in): registering only records that the app asked for it.
 */
object PushHelper {
    @JvmStatic
    fun register(application: Application) {
        Log.i("PushHelper", "push service not available on this host; ${application.packageName} not registered")
    }
}
