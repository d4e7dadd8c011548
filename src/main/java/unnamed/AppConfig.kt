package unnamed

/**
 * The app's version as the web pages see it: appended to the WebView user agent after "_igallerya_".
 */
object AppConfig {
    /** versionName from the manifest. */
    val version: String
        get() = AppUtils.getVersionName(ContextUtils.getApp(this))

    /** The user-agent suffix tag; the same version name. */
    val userAgentTag: String
        get() = version
}
