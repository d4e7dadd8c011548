package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast

/**
 * Whether the device has a usable network connection. The instance form checks for a given
 * context and tells the user when there is none.
 */
class NetworkUtils(private val context: Context) {

    /** True when a connection is up; otherwise asks the user to check the connection. */
    fun checkNetwork(): Boolean {
        val available = isNetworkAvailable(context)
        if (!available) {
            Toast.makeText(context, "请检查网络连接", Toast.LENGTH_LONG).show()
        }
        return available
    }

    companion object {
        @JvmStatic
        fun isAvailable(context: Context): Boolean = isNetworkAvailable(context)

        @JvmStatic
        @Suppress("DEPRECATION")
        fun isNetworkAvailable(context: Context?): Boolean {
            val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
            return manager.activeNetworkInfo?.isConnected == true
        }
    }
}
