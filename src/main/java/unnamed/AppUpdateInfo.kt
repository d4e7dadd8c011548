package unnamed

/**
 * Update check answer of the server: APK url, force ("1" = forced update), version name and
 * change notes.
 */
class AppUpdateInfo {
    var url: String? = null
    var force: String? = null
    var versionName: String? = null
    var content: String? = null
}
