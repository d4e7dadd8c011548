package unnamed

import android.content.Context
import com.galmelix.art.cms.bean.bo.UserBean
import com.google.gson.Gson

/**
 * The logged-in user as the screens see it: the user record from login, its id, labels such as
 * the phone number, and the access token (the one CmsPreferences keeps).
 */
class UserSession2 private constructor() {
    private val prefs get() = ContextUtils.getContext(this).getSharedPreferences("user_session", Context.MODE_PRIVATE)

    fun saveUser(user: UserBean) = prefs.edit().putString("user", Gson().toJson(user)).apply()

    fun setUserId(userId: String?) = prefs.edit().putString("userId", userId.orEmpty()).apply()

    fun getUserId(): String = prefs.getString("userId", "") ?: ""

    fun getToken(): String = CmsPreferences.getInstance().cmsToken

    fun saveLabel(group: String, key: String, value: String?) =
        prefs.edit().putString("$group/$key", value.orEmpty()).apply()

    fun clear() = prefs.edit().clear().apply()

    companion object {
        private val instance = UserSession2()

        @JvmStatic
        fun getInstance() = instance
    }
}
