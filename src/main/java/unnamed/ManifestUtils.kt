package unnamed

import android.content.Context
import android.content.pm.PackageManager

object ManifestUtils {
    /** Value of the application's `<meta-data android:name=key>` as text, or null if absent. */
    fun getMetaValue(context: Context, key: String): String? {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get(key)?.toString()
    }
}
