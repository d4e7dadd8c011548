package unnamed

/**
 * The server's answer to the update check: where the new APK is and whether it must be installed.
 */
class AppUpdateInfo {
    var url: String? = null
    /** "1" means a forced update. */
    var force: String? = null
}
