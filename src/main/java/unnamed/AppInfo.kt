package unnamed

/**
 * Facts about this installation that go with every CMS request (see CmsInterceptor).
 */
object AppInfo {
    var token: String = ""
    var deviceId: String = ""
    var versionCode: String = ""
}
