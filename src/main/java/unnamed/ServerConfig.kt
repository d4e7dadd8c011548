package unnamed

/**
 * Server addresses derived from the configured CMS base URL.
 */
object ServerConfig {
    /** The CMS server's site; the screenshot WebSocket is reached under it. */
    val SERVER_CMS_IP_WEBSITE: String get() = UrlConfig.getBaseUrl()
}
