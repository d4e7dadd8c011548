package com.galmelix.art.cms.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galmelix.art.cms.bean.UserLoginReq
import com.galmelix.art.cms.bean.vo.UserLogin
import com.galmelix.art.cms.ui.activity.mine.headphoto.bean.CmsUserRealBean
import com.galmelix.art.cms.ui.activity.mine.msgcontent.bean.CmsMsgRequestBean
import unnamed.ApiProvider
import unnamed.UserSession2
import unnamed.UserSessionProvider

/**
 * The current user: login (CmsLoginAct), profile summary and logout (CmsMineFrag).
 */
class CmsUserViewModel : BaseCmsViewModel(), ApiProvider, UserSessionProvider {

    val loginLiveData by lazy { MutableLiveData<UserLogin>() }
    val realBeanLiveData by lazy { MutableLiveData<CmsUserRealBean>() }
    val countLiveData by lazy { MutableLiveData<Int>() }
    val errorLiveData by lazy { MutableLiveData<Throwable>() }

    /**
     * Logs in with account name and password (no organisation name). Permissions are stored before
     * the login is posted.
     */
    fun login(user: String, pwd: String) {
        userSession.loginWithPassword(UserLoginReq(nickname = user, password = pwd, topOrgName = ""))
            .setOnError { errorLiveData.postValue(it) }
            .setOnSuccess { login, _ ->
                if (login != null) {
                    userSession.applyPermissions(login)
                    loginLiveData.postValue(login)
                }
            }
            .setLiveData(statusLiveData)
            .execute()
    }

    /** Keeps the logged-in user's id in the user session. */
    fun saveLogin(login: UserLogin) {
        UserSession2.getInstance().setUserId(login.userId)
    }

    /** The profile summary, then the unread message count (sign 0 on the first page). */
    fun fetchUserRealInfo() {
        repository.getUserRealInfo()
            .setOnError { errorLiveData.postValue(it) }
            .setOnSuccess { realBean, _ ->
                realBean?.let { realBeanLiveData.postValue(it) }
            }
            .setLiveData(statusLiveData)
            .execute()
        repository.getMessages(CmsMsgRequestBean())
            .setOnSuccess { msgList, _ ->
                countLiveData.postValue(msgList?.list?.count { it.sign == 0 } ?: 0)
            }
            .execute()
    }

    fun isLoggedIn(): Boolean = userSession.isLoggedIn()

    /** Clears the session and opens the login screen. */
    fun logout() {
        userSession.requireLogin()
    }
}
