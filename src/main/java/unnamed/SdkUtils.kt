/*
 * Reads the target SDK level that the installed app declares.
 */
package unnamed

import android.content.Context

object SdkUtils {
    fun getTargetSdkVersion(context: Context): Int = context.applicationInfo.targetSdkVersion
}
