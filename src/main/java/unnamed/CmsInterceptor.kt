package unnamed

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the login token and the device headers to every CMS request.
 */
class CmsInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("token", CmsPreferences.getInstance().cmsToken)
            .header("deviceId", AppInfo.deviceId)
            .header("versionCode", AppInfo.versionCode)
            .header("platform", "android")
            .build()
        return chain.proceed(request)
    }
}
