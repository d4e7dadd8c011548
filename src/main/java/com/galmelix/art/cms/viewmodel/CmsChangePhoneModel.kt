/*
 * Drives phone-number and account steps for a screen: each public method builds a request from
 * accountApi or repository, attaches callbacks that turn the response into LiveData signals or
 * toasts, and then calls execute(). Results reach observers through the fields below. Progress
 * goes through loadingLiveData or statusLiveData, and failure text for the phone steps goes to
 * titleLiveData. Only a response code of 200 counts as success, and a null model is treated like
 * any other non-200 result.
 */
package com.galmelix.art.cms.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.bo.CmsPhoneChangeBean
import com.galmelix.art.cms.bean.bo.CmsPhoneCheckCodeBean
import com.galmelix.art.cms.bean.bo.CmsPhoneImgCodeBean
import com.galmelix.art.cms.bean.bo.CmsPhoneSmsCodeBean
import com.galmelix.art.cms.bean.bo.SmsType
import com.task.force.commonacc.sdk.http.BaseModel
import unnamed.ApiProvider
import unnamed.ToastUtils3
import unnamed.UserSessionProvider

class CmsChangePhoneModel : BaseCmsViewModel(), ApiProvider,
    UserSessionProvider {
    /**
     * Each LiveData here is built lazily, on first access by an observer or a callback.
     */
    val smsSent: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val imgCodeBean: MutableLiveData<CmsPhoneImgCodeBean> by lazy {
        MutableLiveData<CmsPhoneImgCodeBean>()
    }
    val operationSuccess: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val phoneChanged: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val error: MutableLiveData<Throwable> by lazy {
        MutableLiveData<Throwable>()
    }
    val imgCodeError: MutableLiveData<Throwable> by lazy {
        MutableLiveData<Throwable>()
    }
    val imgCodeResult: MutableLiveData<BaseModel> by lazy {
        MutableLiveData<BaseModel>()
    }
    /**
     * Only register writes this field, and the only value it ever receives is 1.
     */
    val intLiveData: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }


    fun register(
        orgName: String,
        nickname: String,
        username: String,
        password: String,
        email: String,
        phone: String,
        phoneCode: String,
        verifyCode: String
    ) {
        accountApi.run {
            register(orgName, nickname, username, password, email, phone, phoneCode, verifyCode)
        }.apply {
            setLiveData(loadingLiveData)
            // The server message is toasted whatever the code, or an empty string when the model
            // is null. For example, code 200 with message "ok" shows "ok" and then emits 1.
            setOnComplete { model, _ ->
                ToastUtils3.showToast(model?.message ?: "")
                // Assigning value rather than posting means this callback must run on the main
                // thread, as LiveData requires.
                if (model?.code == 200) intLiveData.value = 1
            }
        }.execute()
    }

    fun requestSmsCode(mobile: String, phoneCode: String, smsType: SmsType, imageCode: String) {
        repository.requestSmsCode(mobile, phoneCode, smsType, imageCode).apply {
            setLiveData(loadingLiveData)
            // On a non-200 result smsSent is left untouched, so observers see no false here. The
            // user gets the server message or the fixed fallback text instead.
            setOnComplete { model, _ ->
                if (model?.code == 200) {
                    ToastUtils3.showToastRes(R.string.cms_mine_setting_get_code_succeed)
                    smsSent.value = true
                } else {
                    ToastUtils3.showToast(model?.message ?: "获取验证码失败")
                }
            }
        }.execute()
    }

    fun verifySmsCode(mobile: String, vCode: String) {
        accountApi.verifySmsCode(mobile, vCode).apply {
            // Only a success handler is attached, so a rejected code changes no LiveData from
            // here. On success the flag is set, the message is shown, and then
            // accountApi.refresh() is called.
            setOnSuccess { _, msg ->
                operationSuccess.value = true
                ToastUtils3.showToast(msg)
                accountApi.refresh()
            }
            setLiveData(loadingLiveData)
        }.execute()
    }


    fun changePhoneNumber(countryCode: String, verifyCode: String, phoneNum: String) {
        val param = CmsPhoneChangeBean().apply {
            mobile = phoneNum
            phoneCode = countryCode
            // The this prefix is needed because the parameter has the same name as the property.
            this.verifyCode = verifyCode
        }
        // The complete handler posts true for 200 and false otherwise, so observers of
        // phoneChanged get an answer on each completion. postValue lets these callbacks run off
        // the main thread.
        repository.changePhone(param)
            .setOnFail { res, _ -> titleLiveData.postValue(res.message) }
            .setOnError { error.postValue(it) }
            .setOnComplete { model, _ ->
                if (model != null && model.code == 200) {
                    phoneChanged.postValue(true)
                } else {
                    phoneChanged.postValue(false)
                }
            }
            .setOnSuccess { _, _ -> }
            .setLiveData(statusLiveData)
            .execute()
    }

    fun checkVerifyCode(verifyCode: String, phoneNum: String) {
        val param = CmsPhoneCheckCodeBean().apply {
            mobile = phoneNum
            this.verifyCode = verifyCode
        }
        // This mirrors changePhoneNumber, but it reports into operationSuccess. Failure text goes
        // to titleLiveData and thrown errors go to error.
        repository.checkPhoneCode(param)
            .setOnFail { res, _ -> titleLiveData.postValue(res.message) }
            .setOnError { error.postValue(it) }
            .setOnComplete { model, _ ->
                if (model != null && model.code == 200) {
                    operationSuccess.postValue(true)
                } else {
                    operationSuccess.postValue(false)
                }
            }
            .setOnSuccess { _, _ -> }
            .setLiveData(statusLiveData)
            .execute()
    }

    fun resetPassword(mobile: String, pwd: String, rePwd: String, vCode: String) {
        // rePwd is passed on unchanged and is not compared with pwd here. A null model or any
        // non-200 code shows the fixed failure toast.
        repository.register(mobile, pwd, rePwd, vCode).apply {
            setOnComplete { model, _ ->
                when (model?.code) {
                    200 -> operationSuccess.value = true
                    else -> ToastUtils3.showToast("操作失败，请稍后重试")
                }
            }
            setLiveData(loadingLiveData)
        }.execute()
    }

    fun sendSmsCode(countryCode: String, phoneNum: String, imgCode: String) {
        val param = CmsPhoneSmsCodeBean().apply {
            imageCode = imgCode
            mobile = phoneNum
            phoneCode = countryCode
        }
        // smsSent receives true on code 200 and false for any other completion, including a null
        // model.
        repository.verifySmsCode(param)
            .setOnFail { res, _ -> titleLiveData.postValue(res.message) }
            .setOnError { error.postValue(it) }
            .setOnComplete { model, _ ->
                if (model?.code == 200) {
                    smsSent.postValue(true)
                } else {
                    smsSent.postValue(false)
                }
            }
            .setOnSuccess { _, _ -> }
            .setLiveData(statusLiveData)
            .execute()
    }

    fun requestImgCode(phoneNum: String) {
        // No setLiveData call is made, so this request drives no loading or status state.
        // Successful bodies go to imgCodeBean and thrown errors go to imgCodeError.
        repository.getPhoneImgCode(phoneNum)
            .setOnFail { res, _ -> titleLiveData.postValue(res.message) }
            .setOnFail { cmsResponseModel, _ ->
                imgCodeResult.postValue(cmsResponseModel)
            }
            .setOnError { imgCodeError.postValue(it) }
            .setOnSuccess { body, _ -> imgCodeBean.postValue(body) }
            .execute()
    }
}
