package unnamed

import android.content.Context
import android.net.ConnectivityManager

/**
 * Whether the device has a usable network connection.
 */
object NetworkUtils {
    @JvmStatic
    fun isAvailable(context: Context): Boolean = isNetworkAvailable(context)

    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }
}
