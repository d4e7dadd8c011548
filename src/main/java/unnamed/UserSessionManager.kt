package unnamed

import com.galmelix.art.cms.bean.UserLoginReq
import com.galmelix.art.cms.bean.vo.UserLogin
import com.galmelix.art.cms.bean.vo.UserPermission
import com.galmelix.art.cms.CmsApplication
import com.galmelix.art.cms.runOnActivity
import com.galmelix.art.cms.ui.activity.login.CmsLoginAct

/**
 * User session services.
 *
 */
class UserSessionManager : UserSession {
    override fun applyPermissions(user: UserLogin) {
        // Cleared first so revoked permissions do not survive; a null permissionSet leaves the
        // user with none.
        CmsPreferences.getInstance().clearPermissions()
        val setPermissions = user.permissionSet
        if (setPermissions != null) {

            for (permStr in setPermissions) {// Parse the permission in the backend and convert it to the mobile permission
                // Backend strings that match no UserPermission.pmMatch are skipped without error.
                val permEnum = UserPermission.values().firstOrNull {
                    it.pmMatch == permStr
                }
                // If the permission can be resolved, put the permission into the preference
                permEnum?.run {
                    CmsPreferences.getInstance().put(pmKey, true)
                }
            }
        }
    }

    override fun requireLogin() {
        // When login is needed, clear the user session and show the login page
        resetSession()
        CmsApplication.instance.activityStack.runOnActivity {
            CmsLoginAct.start(it)
            // The current activity finishes 2000 ms after the login page starts, so it is not left
            // beneath it.
            runDelayed(2000L) {
                it.finish()
            }
        }
    }

    override fun getCmsUid(): String {
        return CmsPreferences.getInstance().cmsUId
    }

    /**
     * Being logged in means only that a non-empty cms uid is stored.
     */
    override fun isLoggedIn(): Boolean {
        return getCmsUid().isNotEmpty()
    }

    override fun loginWithSms(mobile: String, verifyCode: String): AuthenticatedCallbacks<Any> {
        return AuthenticatedCallbacks(SmsLoginRequest(verifyCode, mobile, this))
    }

    override fun loginWithPassword(req: UserLoginReq): AuthenticatedCallbacks<UserLogin> {
        return AuthenticatedCallbacks(PasswordLoginRequest(req))
    }

    override fun checkLoggedIn(success: () -> Unit) {
        // Without a login, success is never called: the login page opens on the top activity, or
        // nothing happens if there is none.
        if (!isLoggedIn()) {
            // Before checking the permission, we should ensure the user has logged in
            CmsApplication.instance.activityStack.getTopActivity()?.run {
                CmsLoginAct.start(this)
            }
            return
        }
        success()
    }

    override fun register(orgName: String, nickname: String, username: String, password: String, email: String, phone: String, phoneCode: String, verifyCode: String): AuthenticatedCallbacks<Any> {
        return AuthenticatedCallbacks(RegisterRequest(orgName, nickname, username, password, email, phone, phoneCode, verifyCode))
    }

    /**
     * Cancels the account: the server checks the code of the cancel-account SMS (SmsType.LOGOUT)
     * sent to mobile and then deletes the account.
     */
    fun verifySmsCode(mobile: String, verifyCode: String): AuthenticatedCallbacks<Any> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, Any>() {
            override fun execute(service: HttpService) = service.cancelAccount(mobile.trim(), verifyCode.trim())
        })
    }

    /** After the account is gone: the session is dropped and the login screen opens. */
    fun refresh() = requireLogin()

    fun resetSession() {
        // Reset the user session info
        SessionCache.getInstance().clear()
        CmsPreferences.getInstance().clearPermissions()
        CmsPreferences.getInstance().clearLoginInfo()
    }
}
