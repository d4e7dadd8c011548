package unnamed

/**
 * The UpdateInfo AppUpdater works on, built from the server's AppUpdateInfo; the caller adds the
 * app name.
 */
class AppUpdateConfig(info: AppUpdateInfo) : UpdateInfo() {
    init {
        apkUrl = info.url
        isForceUpgrade = info.force == "1"
        versionName = info.versionName
        updateTips = info.versionName
        // The dialog renders the change log as HTML, which must not be null.
        changeLog = info.content ?: ""
    }
}
