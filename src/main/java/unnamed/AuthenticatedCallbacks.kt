/*
 * Wraps one ApiRequestBase in a chainable set of callbacks and sends it through HttpEngine with a
 * CmsInterceptor. Each setter stores a lambda and returns this. execute then routes the listener's
 * events to those lambdas and, when one is set, posts RequestState values to a MutableLiveData.
 * Responses reaching the listener's onSuccess go to customFailCallback when it is set. Otherwise
 * they pass through handling for codes 4020 and 4026 and then to onFail, while onCacheSuccess
 * feeds onSuccess and onComplete. CmsMainAct.busyFlag is read by both session-expiry paths and is
 * set only while the relogin dialog is open.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.CmsRequestCode
import com.galmelix.art.cms.bean.CmsResponseModel
import com.galmelix.art.cms.CmsApplication
import com.galmelix.art.cms.runWithActivity
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.ui.activity.CmsMainAct
import com.galmelix.art.cms.ui.activity.login.CmsLoginAct
import com.galmelix.art.cms.ui.custom.DialogFactory
import com.task.force.commonacc.sdk.http.HttpEngine
import com.task.force.commonacc.sdk.http.listener.HttpRequestListener

class AuthenticatedCallbacks<BO>(private val api: ApiRequestBase<*, *>) {
    private var liveData: MutableLiveData<RequestState>? = null
    private var onBefore: Function0<Unit> = {}
    private var onAfter: Function0<Unit> = {}
    private var errorCallback: Function1<Throwable, Unit> = {}
    /**
     * The default calls defaultFail through the property when it fires, so the response message is
     * shown as a toast.
     */
    private var onFail: Function2<CmsResponseModel<BO>, String, Unit> = {res, reqId ->  defaultFail(res, reqId)}
    private var defaultFail: Function2<CmsResponseModel<BO>, String, Unit> = {

        res, reqId -> ToastUtils3.show(res.message)
    }
    private var onSuccess: Function2<BO?, String, Unit> = {_,_ ->}
    private var onComplete: Function2<CmsResponseModel<BO>?, String, Unit> = {_,_ ->}



    /**
     * When non-null, this takes the listener's onSuccess response alone: the 4020/4026 handling
     * and onFail are skipped.
     */
    private var customFailCallback: Function2<CmsResponseModel<BO>, String, Unit>? = null

    /**
     * 注入
     *
     * @param doing 在请求之前做的事情
     * @return AuthenticatedCallbacks<BO>
     */
    fun setOnBefore(doing: Function0<Unit>): AuthenticatedCallbacks<BO> {
        onBefore = doing
        return this
    }



    /**
     * 注入
     *
     * @param doing 当全部完成的时候
     * @return AuthenticatedCallbacks<BO>
     */
    fun setOnAfter(doing: Function0<Unit>): AuthenticatedCallbacks<BO> {
        onAfter = doing
        return this
    }

    /**
     * 注入
     *
     * @param doing 出错的时候
     * @return AuthenticatedCallbacks<BO>
     */
    fun setOnError(doing: Function1<Throwable, Unit>): AuthenticatedCallbacks<BO> {
        errorCallback = doing
        return this
    }

    fun setOnFail(doing: Function2<CmsResponseModel<BO>, String, Unit>): AuthenticatedCallbacks<BO> {
        onFail = doing
        return this
    }
    fun setLiveData(hLiveData: MutableLiveData<RequestState>): AuthenticatedCallbacks<BO> {
        liveData = hLiveData
        return this
    }

    fun setOnCustomFail(doing: Function2<CmsResponseModel<BO>, String, Unit>): AuthenticatedCallbacks<BO> {
        customFailCallback = doing
        return this
    }
    fun setOnSuccess(doing: Function2<BO?, String, Unit>): AuthenticatedCallbacks<BO> {
        onSuccess = doing
        return this
    }
    fun appendOnFail(doing: Function2<CmsResponseModel<BO>, String, Unit>): AuthenticatedCallbacks<BO> {
        // Replaces any earlier onFail with defaultFail followed by doing, so an earlier setOnFail
        // is lost and a later one overrides this.
        setOnFail { res, reqId -> defaultFail(res, reqId); doing(res,reqId) }
        return this
    }

    fun setOnComplete(doing: Function2<CmsResponseModel<BO>?, String, Unit>): AuthenticatedCallbacks<BO> {
        onComplete = doing
        return this
    }

    /**
     * The listener reads the callback properties when each event fires, so setters called after
     * execute still apply to events that have not fired yet.
     */
    fun execute() {
        HttpEngine.getInstanceWithInterceptor(HttpService::class.java, CmsInterceptor())
            .request(api, object : HttpRequestListener<CmsResponseModel<BO>>() {
                override fun onStart() {
                    onAfter()
                    liveData?.postValue(RequestState.ON_AFTER)
                }

                override fun onFinish() {
                    onBefore()
                    liveData?.postValue(RequestState.ON_BEFORE)
                }

                override fun onError(e: Throwable?) {
                    // A null throwable is ignored entirely: there is no toast, no errorCallback
                    // and no ON_ERROR.
                    if (e != null) {
                        e.printStackTrace()
                        // The toast tells a failure while the network is available apart from
                        // having no network at all.
                        if (NetworkUtils.isAvailable(ContextUtils.getApp(this))) {
                            ToastUtils3.show(ContextUtils.getApp(this)
                                .getString(R.string.none_tip_exception_message))
                        } else {
                            ToastUtils3.show(ContextUtils.getApp(this)
                                .getString(R.string.common_net_not_availabe))
                        }
                        errorCallback(e)
                        liveData?.postValue(RequestState.ON_ERROR)
                    }
                }

                override fun onSuccess(res: CmsResponseModel<BO>?, reqId: String?) {
                    // A null response returns before any state is posted or any callback runs.
                    if (res == null) return
                    liveData?.postValue(RequestState.ON_FAIL)
                    if(customFailCallback != null){
                        customFailCallback?.invoke(res, reqId.orEmpty())
                        return
                    }
                    // For 4020 the token is cleared and the message blanked. Only while CmsMainAct
                    // is tracked is the session cleared and, unless busyFlag is set, the login
                    // page started. onFail still runs afterwards.
                    if (res.code == 4020) {
                        res.message = ""
                        CmsPreferences.getInstance().clearToken()
                        if (PageTracker.hasActivity(CmsMainAct::class.java)) {
                            UserSession2.getInstance().clear()
                            if (CmsMainAct.busyFlag.get()) return
                            CmsApplication.instance.activityStack.runWithActivity { CmsLoginAct.start(it) }
                        }
                    } else if (res.code == 4026) {
                        // The dialog receives the original message before it is blanked, and
                        // onFail then gets the response with an empty message.
                        showReloginDialog(res.message)
                        res.message = ""
                    }

                    onFail(res, reqId.orEmpty())
                }
                override fun onCacheSuccess(result: CmsResponseModel<BO>?, reqId: String?) {
                    // onSuccess runs only when data is non-null. onComplete runs in every case,
                    // with reqId, then the message, then "" as the id.
                    if (result != null && result.data != null) {
                        onSuccess(result.data, reqId ?: result.message)
                    }
                    onComplete(result, reqId ?: result?.message ?: "")

                }
            })
    }
    private fun showReloginDialog(msg: String) {
        // All requests with this api's tag are cancelled before the token check, so that happens
        // even when the method then returns early.
        HttpEngine.getInstanceWithInterceptor(HttpService::class.java, CmsInterceptor()).cancelByTag(api.tag)
        val token = CmsPreferences.getInstance().cmsToken
        if (token.isEmpty()) return
        UserSession2.getInstance().clear()
        CmsPreferences.getInstance().clearToken()
        val activity = CmsApplication.instance.activityStack.getTopActivity()
        if (activity != null) {
            //前台activity为BaseCmsAct且不是登录页时
            if (activity is BaseCmsAct && activity !is CmsLoginAct) {
                if (CmsMainAct.busyFlag.get()) {
                    return
                }
                // The flag stays true until either button is pressed, so meanwhile further 4026
                // responses open no dialog and 4020 responses start no login page.
                CmsMainAct.busyFlag.set(true)
                val topActivity = CmsApplication.instance.activityStack.getTopActivity()
                if (topActivity != null) {
                    DialogFactory(topActivity).showNoticeDialog("安全提示", msg, "重新登录", "知道了", false, { dialog ->
                        CmsMainAct.busyFlag.set(false)
                        // Re-login opens CmsLoginAct for result with request code OTHER_LOGIN and
                        // the extra TYPE set to true.
                        ActivityStarter.startForResult(
                            topActivity,
                            CmsLoginAct::class.java,
                            CmsRequestCode.OTHER_LOGIN,
                            arrayOf<Pair<String, Any>>(
                                "TYPE" to true
                            )
                        )
                        dialog.dismiss()
                    }, { dialog ->
                        CmsMainAct.busyFlag.set(false)
                        dialog.dismiss()
                    })

                }
            }
        }
    }


}
