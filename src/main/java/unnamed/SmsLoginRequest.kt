/*
 * SMS login call; execute sends the trimmed code and mobile plus the session's cms uid to
 * HttpService.smsLogin.
 */
package unnamed

class SmsLoginRequest (
        private val verifyCode: String,
        private val mobile: String,
        private val userSession: UserSessionManager
) : ApiRequestBase<HttpService, Any>() {
    override fun execute(httpService: HttpService) = httpService.smsLogin(verifyCode.trim(), mobile.trim(), userSession.getCmsUid())
}
