/*
 * Displays the user's current phone number read-only, sends an SMS verification code to it, and
 * checks the entered code before opening the confirm screen. The user info comes from the
 * "USERINFO" intent extra. initContentView binds the views and fills in the number, and afterInit
 * then wires the listeners and view-model observers. Sending goes through a lazily created
 * SmsCodeSender, whose confirm callback asks the view model for the SMS. The view model's LiveData
 * results then drive toasts, the resend countdown, the loading dialog and navigation.
 */
package com.galmelix.art.cms.ui.activity.mine.security

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.bo.CmsPhoneImgCodeBean
import com.galmelix.art.cms.databinding.ActivityCmsUserCheckPhoneBinding
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.ui.activity.mine.headphoto.bean.CmsUserInfo
import com.galmelix.art.cms.viewmodel.CmsChangePhoneModel
import com.galmelix.client.thirdparty.view.CountDownTimerView
import com.task.force.commonacc.sdk.http.BaseModel
import unnamed.ActivityUtils
import unnamed.ErrorHandler
import unnamed.LoadingState
import unnamed.PhoneNumberUtils
import unnamed.PhoneRegexUtils
import unnamed.ViewClickUtils

open class CmsUserChangePhoneCheckAct : BaseCmsAct(), SmsCodeSender.OnCodeConfirmListener {

    override val viewModel: CmsChangePhoneModel by viewModels()

    /**
     * Read from the intent on every access. It is null when the extra is missing or is not a
     * CmsUserInfo, and then the phone and country code below fall back to empty strings.
     */
    private val userInfo: CmsUserInfo?
        get() = intent.getSerializableExtra("USERINFO") as? CmsUserInfo

    private val userPhone by lazy { userInfo?.userPhone ?: "" }

    private val countryCode by lazy { userInfo?.countryCode ?: "" }

    private var codeSender: SmsCodeSender? = null

    /**
     * Created on first use, which must come after initContentView has assigned binding.
     */
    private val countDownTimer by lazy {
        CountDownTimerView(binding.cmsMineSettingGetCodeTv)
    }

    /**
     * True only while the code input is non-empty; updateCommitButton applies it to the button.
     */
    var commitEnabled = false
    protected lateinit var binding: ActivityCmsUserCheckPhoneBinding

    override fun getLayoutId(): Int = R.layout.activity_cms_user_check_phone

    override fun initContentView() {
        initWhiteActionBar()
        topLayout.visibility = View.VISIBLE
        titleView.text = getString(R.string.cms_mine_setting_check_phone)
        // Binds to the already-inflated container instead of inflating, and the !! makes a layout
        // without container_layout fail here.
        val v = contentLayout.findViewById<View>(R.id.container_layout)!!
        binding = ActivityCmsUserCheckPhoneBinding.bind(v)
        val basePhoneView = binding.cmsMineSecurityPhoneTipTv
        basePhoneView.visibility = View.GONE
        val baseAreaView = binding.cmsMineSecurityCountryCodeIv
        baseAreaView.visibility = View.INVISIBLE

        // The field only shows the stored number, so it is made non-editable and non-focusable.
        binding.etPhoneNum.isEnabled = false
        binding.etPhoneNum.isFocusable = false

        initData()
    }

    override fun afterInit() {
        super.afterInit()
        setupListeners()
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {
        binding.tvArea.setText("+ " + countryCode)
        var phone = userPhone
        // Masks mainland numbers for display only, for example "13812345678" becomes
        // "138****5678". The length check keeps substring(7) in range, and userPhone itself stays
        // unmasked for requests.
        if ("86" == countryCode && phone.length >= 7) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7)
        }
        binding.etPhoneNum.setText(phone)
        commitEnabled = false
        updateCommitButton()
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer.cancel()
    }

    /**
     * Called by SmsCodeSender once its input is confirmed. The phone argument is not used; the
     * request always uses the stored countryCode and userPhone.
     */
    override fun onConfirm(code: String, phone: String) {
        viewModel.sendSmsCode(countryCode, userPhone, code)
    }

    fun submitCode() {
        // 1.检查验证码不能为空
        val inputCode = binding.etInputCode.editableText.toString()
        if (TextUtils.isEmpty(inputCode)) {
            // 验证码为空
            makeToast(R.string.cms_mine_setting_code_is_null)
            return
        }

        // 校验验证码
        viewModel.checkVerifyCode(
            inputCode,
            userPhone
        )
    }

    fun sendVerifyCode() {
        val phone = userPhone
        // 1.检查手机号
        if (TextUtils.isEmpty(phone)) {
            makeToast(R.string.verify_phone_num_is_null_txt)
            return
        }
        // Code "86" is checked against the mainland mobile pattern. Any other code goes through
        // PhoneNumberUtils, with the region taken from the area label after removing "+".
        if ("86" == countryCode) {
            if (!PhoneRegexUtils.isMobile(phone)) {
                // 不是合法的手机号
                makeToast(R.string.cms_verify_phone_num_is_vailed)
                return
            }
        } else {
            if (!PhoneNumberUtils.isValidNumber(phone, binding.tvArea.text.toString().replace("+", ""))) {
                // 不是合法的手机号
                makeToast(R.string.cms_verify_phone_num_is_vailed)
                return
            }
        }

        // One sender is kept for the activity's lifetime, and each tap reuses it, updating the
        // phone and clearing its input.
        if (codeSender == null) {
            codeSender = SmsCodeSender(activity, viewModel, this)
        }

        codeSender?.setPhone(phone)
        codeSender?.resetInput()
    }

    /**
     * Stays null until the first sendVerifyCode that passes validation.
     */
    fun getCodeSender(): SmsCodeSender? {
        return codeSender
    }


    protected fun setupListeners() {
        binding.etInputCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only emptiness gates the button; the code's content is judged by
                // checkVerifyCode.
                commitEnabled = !TextUtils.isEmpty(s.toString())
                updateCommitButton()
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // The handlers receive this activity as it.
        ViewClickUtils.onClick(binding.cmsMineSettingGetCodeTv, this) { it.sendVerifyCode() }
        ViewClickUtils.onClick(binding.changeCommitBt, this) { it.submitCode() }

        observeViewModel()
    }

    /**
     * Observers are tied to this activity's lifecycle, and each call adds another set, so it runs
     * once from setupListeners.
     */
    fun observeViewModel() {
        viewModel.imgCodeBean.observe(this) { phoneImgCodeBean ->
            forwardCodeBean(
                this,
                phoneImgCodeBean
            )
        }
        viewModel.imgCodeError.observe(this) { throwable -> handleError(this, throwable) }
        viewModel.imgCodeResult.observe(this) { baseModel -> showResultMessage(this, baseModel) }
        viewModel.smsSent.observe(this) { aBoolean -> onCodeSentResult(this, aBoolean) }
        viewModel.operationSuccess.observe(this) { aBoolean -> onPhoneCheckResult(this, aBoolean) }
        viewModel.statusLiveData.observe(this) { loadingState -> onLoadingState(this, loadingState) }
        viewModel.error.observe(this) { throwable -> onErrorHandled(this, throwable) }
    }

    fun updateCommitButton() {
        binding.changeCommitBt.isEnabled = commitEnabled
        if (commitEnabled) {
            binding.changeCommitBt.setBackgroundResource(R.drawable.bg_cms_1890ff_corner_44)
        } else {
            binding.changeCommitBt.setBackgroundResource(R.drawable.bg_button_gray_gray_stroke)
        }
    }

    /**
     * The handlers take the activity explicitly, and the observer lambdas pass this.
     */
    companion object {
        private fun forwardCodeBean(act: CmsUserChangePhoneCheckAct, bean: CmsPhoneImgCodeBean) {
            // Dropped when no sender has been created yet.
            act.codeSender?.showImageCode(bean)
        }

        private fun handleError(act: CmsUserChangePhoneCheckAct, error: Throwable) {
            act.hideDialog()
            act.handleException(error)
        }

        private fun showResultMessage(act: CmsUserChangePhoneCheckAct, model: BaseModel) {
            model.msg?.let { act.showToast(it) }
            act.hideDialog()
        }

        /**
         * Only a successful send starts the countdown on the get-code view, with the resend text;
         * a failure just shows a toast.
         */
        private fun onCodeSentResult(act: CmsUserChangePhoneCheckAct, success: Boolean) {
            if (success) {
                act.makeToast(R.string.cms_mine_setting_get_code_succeed)
                act.countDownTimer.setResendText(act.getStringOrNull(R.string.code_resend_tips))
                act.countDownTimer.start()
            } else act.makeToast(R.string.cms_mine_setting_get_code_failed)
        }

        /**
         * On success the same user info is passed to the confirm screen, and finishing here keeps
         * back navigation from returning to this check.
         */
        private fun onPhoneCheckResult(act: CmsUserChangePhoneCheckAct, success: Boolean) {
            if (success) {
                ActivityUtils.startActivity(
                    act,
                    CmsUserChangePhoneConfirmAct::class.java,
                    "USERINFO" to act.userInfo
                )
                act.finish()
            } else {
                act.makeToast(R.string.cms_mine_setting_check_phone_failed)
            }
        }

        /**
         * A null or any other state leaves the dialog as it is.
         */
        private fun onLoadingState(act: CmsUserChangePhoneCheckAct, state: LoadingState?) {
            when (state) {
                LoadingState.ON_BEFORE -> act.showDialog()
                LoadingState.ON_AFTER -> act.hideDialog()
                else -> {}
            }
        }

        /**
         * Unlike imgCodeError, this path does not hide the dialog itself; it hands the error to
         * ErrorHandler with the activity.
         */
        private fun onErrorHandled(act: CmsUserChangePhoneCheckAct, error: Throwable) {
            ErrorHandler.handle(error, act)
        }
    }
}
