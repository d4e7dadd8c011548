package unnamed

/**
 * Server addresses derived from the configured CMS base URL.
 */
object ServerConfig {
    /**
     * The CMS server's site; the screenshot WebSocket is reached under it. The setting
     * "cms.websiteUrl" when set, otherwise the CMS base URL.
     */
    val SERVER_CMS_IP_WEBSITE: String
        get() = System.getProperty("cms.websiteUrl")?.takeIf { it.isNotEmpty() } ?: UrlConfig.getBaseUrl()
}
