package unnamed

import android.content.Context
import android.util.Log
import com.galmelix.art.cms.R
import java.io.IOException

/**
 * Reports a failed operation to the user: a network-type failure with the connection message,
 * anything else with the general error message; the cause is logged.
 */
object ErrorHandler {
    @JvmStatic
    fun handle(throwable: Throwable?, context: Context?) {
        Log.w("ErrorHandler", throwable)
        val ctx = context ?: return
        if (throwable is IOException && !NetworkUtils.isAvailable(ctx)) {
            ToastUtils3.showText(ctx.getString(R.string.common_net_not_availabe))
        } else {
            ToastUtils3.showText(ctx.getString(R.string.none_tip_exception_message))
        }
    }
}
