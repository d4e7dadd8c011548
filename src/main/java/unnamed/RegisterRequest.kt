/*
 * Holds registration form fields, and on execute sends them to HttpService.register as a map keyed
 * by field name, with every value trimmed.
 */
package unnamed

class RegisterRequest (
        private val orgName: String,
        private val nickname: String,
        private val username: String,
        private val password: String,
        private val email: String,
        private val phone: String,
        private val phoneCode: String,
        private val verifyCode: String,
) : ApiRequestBase<HttpService, Any>() {
    /**
     * Every plus sign is removed from phoneCode before trimming, so " +44" is sent as "44".
     */
    override fun execute(httpService: HttpService) = httpService.register(mapOf(
            "orgName" to orgName.trim(),
            "nickname" to nickname.trim(),
            "username" to username.trim(),
            "password" to password.trim(),
            "email" to email.trim(),
            "phone" to phone.trim(),
            "phoneCode" to phoneCode.replace("+", "").trim(),
            "verifyCode" to verifyCode.trim()
    ))
}
