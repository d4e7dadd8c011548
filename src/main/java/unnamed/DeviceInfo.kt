/*
 * Reads the Android ID from secure settings and this package's version code from the package
 * manager, querying the system afresh on each call.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import androidx.core.content.pm.PackageInfoCompat

/**
 * Identity of this device and the installed app version.
 */
object DeviceInfo {
    /**
     * A null ID from the settings provider becomes an empty string.
     */
    @SuppressLint("HardwareIds")
    fun deviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    fun versionCode(context: Context): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
}
