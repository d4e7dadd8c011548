package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.galmelix.art.cms.bean.vo.UserLogin
import com.galmelix.art.cms.bean.vo.UserPermission

/**
 * The app's stored settings. A group names its own preferences file (e.g. "CMS_SP"); keys
 * without a group, the login (token, cms uid) and the permissions live in the file "cms_prefs".
 */
class CmsPreferences private constructor() {
    private fun prefs(group: String = ""): SharedPreferences =
        ContextUtils.getContext(this).getSharedPreferences(group.ifEmpty { FILE }, Context.MODE_PRIVATE)

    fun getBoolean(group: String, key: String, defValue: Boolean) = prefs(group).getBoolean(key, defValue)

    fun putBoolean(group: String, key: String, value: Boolean) = prefs(group).edit().putBoolean(key, value).apply()

    fun getString(group: String, key: String, defValue: String): String = prefs(group).getString(key, defValue) ?: defValue

    fun putString(group: String, key: String, value: String) = prefs(group).edit().putString(key, value).apply()

    fun getInt(group: String, key: String, defValue: Int) = prefs(group).getInt(key, defValue)

    fun putInt(group: String, key: String, value: Int) = prefs(group).edit().putInt(key, value).apply()

    fun getBoolean(key: String) = prefs().getBoolean(key, false)

    fun hasPermission(pmKey: String) = getBoolean(pmKey)

    /** Stores a flat value; a Boolean keeps its type, anything else is stored as text. */
    fun put(key: String, value: Any) {
        val editor = prefs().edit()
        if (value is Boolean) editor.putBoolean(key, value) else editor.putString(key, value.toString())
        editor.apply()
    }

    /** The access token the server gave at login; "" when logged out. */
    val cmsToken: String get() = prefs().getString(KEY_TOKEN, "") ?: ""

    /** The logged-in user's cms id; "" when logged out. */
    val cmsUId: String get() = prefs().getString(KEY_UID, "") ?: ""

    fun saveLogin(login: UserLogin) {
        prefs().edit().putString(KEY_TOKEN, login.accessToken.orEmpty())
            .putString(KEY_UID, login.userId.orEmpty()).apply()
    }

    fun saveUid(uid: String?) = prefs().edit().putString(KEY_UID, uid.orEmpty()).apply()

    fun clearToken() = prefs().edit().remove(KEY_TOKEN).apply()

    fun clearPermissions() {
        val editor = prefs().edit()
        UserPermission.values().forEach { editor.remove(it.pmKey) }
        editor.apply()
    }

    fun clearLoginInfo() = prefs().edit().remove(KEY_TOKEN).remove(KEY_UID).remove("bindPhone").apply()

    fun clear() = prefs().edit().clear().apply()

    companion object {
        private const val FILE = "cms_prefs"
        private const val KEY_TOKEN = "cmsToken"
        private const val KEY_UID = "cmsUId"
        private val instance = CmsPreferences()

        @JvmStatic
        fun getInstance() = instance
    }
}
