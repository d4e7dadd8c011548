/*
 * Declares the account operations that screens call: login by SMS or password, registration, and
 * checks of the login state. The login and registration calls return AuthenticatedCallbacks, which
 * callers use to handle the outcome.
 */
package unnamed

import com.galmelix.art.cms.bean.UserLoginReq
import com.galmelix.art.cms.bean.vo.UserLogin

/**
 * Log in, register and the login state of the current user.
 */
interface UserSession {
    fun applyPermissions(user: UserLogin)
    fun requireLogin()
    fun getCmsUid(): String
    fun isLoggedIn(): Boolean
    fun loginWithSms(mobile: String, verifyCode: String): AuthenticatedCallbacks<Any>
    /**
     * Only password login is typed to return a UserLogin, which is the kind of value
     * applyPermissions takes.
     */
    fun loginWithPassword(req: UserLoginReq): AuthenticatedCallbacks<UserLogin>
    fun checkLoggedIn(success: () -> Unit)
    fun register(orgName: String, nickname: String, username: String, password: String, email: String, phone: String, phoneCode: String, verifyCode: String): AuthenticatedCallbacks<Any>
}
