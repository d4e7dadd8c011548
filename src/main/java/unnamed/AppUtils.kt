package unnamed

import android.content.Context

object AppUtils {
    /** The app's versionName from its manifest ("" if none is set). */
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
