/*
 * Runs the forgot-password screen, where the user enters a phone number, an SMS code and a new
 * password twice, and then submits a reset. Each of the four input fields re-runs validation
 * silently on every edit to recolour the confirm button. The confirm click runs the same
 * validation again with toasts before calling the view model's resetPassword. Getting a code
 * checks the phone number against the chosen country code and then opens an image-code dialog,
 * whose callback asks the view model to send the SMS. LiveData from the view model then starts the
 * countdown, shows the image code and reports the reset result.
 */
package com.galmelix.art.cms.ui.activity.mine.security

import android.annotation.SuppressLint
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.bo.CmsPhoneImgCodeBean
import com.galmelix.art.cms.bean.bo.SmsType
import com.galmelix.art.cms.databinding.ActivityCmsUserForgetPwdBinding
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.ui.activity.mine.countrycode.CmsCountryAreaDialogFragment
import com.galmelix.art.cms.viewmodel.CmsChangePhoneModel
import com.galmelix.client.thirdparty.view.CodeCountDownHelper
import unnamed.CountryItem
import unnamed.DelayUtils
import unnamed.PasswordUtils
import unnamed.PhoneNumberChecker
import unnamed.PhoneRegexUtils
import unnamed.ViewBindingUtils

class CmsForgetPwdAct : BaseCmsAct() {

    private val changePhoneModel: CmsChangePhoneModel by viewModels()

    private lateinit var binding: ActivityCmsUserForgetPwdBinding
    /**
     * This is lazy because it needs binding, so it must not be read before initContentView has
     * bound the layout. onCodeResent is what first reads it.
     */
    private val thirdPartyView by lazy { CodeCountDownHelper(binding.cmsMineSettingGetCodeTv) }
    private var countryDialog: CmsCountryAreaDialogFragment? = null
    /**
     * This holds the image-code dialog from sendSmsCode until its callback or onDestroy. While it
     * is null, incoming image codes are dropped. Each new send replaces the reference.
     */
    private var codeSender: ImageCodeDialog? = null

    override fun getLayoutId() = R.layout.activity_cms_user_forget_pwd

    override val viewModel: CmsChangePhoneModel
        get() = changePhoneModel

    override fun initContentView() {
        initWhiteActionBar()
        topLayout.visibility = View.VISIBLE
        titleView.text = "忘记密码"
        // The `!!` throws if the content layout has no container_layout view. Every later use of
        // binding depends on this line running first.
        binding = ActivityCmsUserForgetPwdBinding.bind(contentLayout.findViewById<View>(R.id.container_layout)!!)

        // 点击事件
        ViewBindingUtils.setOnClick(binding.cmsMineSettingGetCodeTv,binding) { sendSmsCode() }
        ViewBindingUtils.setOnClick(binding.cmsMineSecurityPhoneLayout,binding) { showCountryDialog() }
        ViewBindingUtils.setOnClick(binding.btnConfirm,binding) {
            // The `true` flag makes the first failing rule show its toast. That rule is the same
            // one whose silent check greyed the button.
            if (validateInput(true)) {
                viewModel.resetPassword(phoneInput, password, confirmPassword,smsCode)
            }
        }
        // The four watchers are identical. Any edit re-checks the whole form, not just this field.
        binding.cmsPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateConfirmButton(validateInput(false))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.cmsSmsCodeEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateConfirmButton(validateInput(false))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.cmsConfirmPwdEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateConfirmButton(validateInput(false))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.cmsPwdEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateConfirmButton(validateInput(false))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        observeViewModel()
    }

    /**
     * 校验重置密码的整体输入，symbol 控制是否需要toast提示哪里不对
     */
    private fun validateInput(symbol: Boolean): Boolean {
        // 1. 手机号不能为空
        if (phoneInput.isEmpty()) {
            if (symbol) showToast("请输入手机号")
            return false
        }

        // 2. 验证码不能为空
        if (smsCode.isEmpty()) {
            if (symbol) showToast("请输入验证码")
            return false
        }

        // 3. 密码不能为空
        if (password.isEmpty()) {
            if (symbol) showToast("请输入密码")
            return false
        }

        // 4. 确认密码不能为空
        if (confirmPassword.isEmpty()) {
            if (symbol) showToast("请输入确认密码")
            return false
        }

        // 5. 两次密码输入不一致
        if (password != confirmPassword) {
            if (symbol) showToast("两次密码输入不一致")
            return false
        }

        // 6. 密码长度不能少于8位
        if (password.length < 8) {
            // The rules run in order and stop at the first failure. For example, "abc1234" with a
            // matching confirmation passes steps 1 to 5 and fails here, because it is 7 characters
            // long. "abc12345" passes the length check and then goes on to PasswordUtils.
            if (symbol) showToast(getString(R.string.cms_mine_security_validate_tag))
            return false
        }

        // 7. 确认密码长度不能少于8位
        if (confirmPassword.length < 8) {
            if (symbol) showToast(getString(R.string.cms_mine_security_validate_tag))
            return false
        }

        // 8. 密码格式校验
        if (!PasswordUtils.isValidPassword(password)) {
            if (symbol) showToast(getString(R.string.cms_mine_security_validate_tag))
            return false
        }
        if (!PasswordUtils.isValidPassword(confirmPassword)) {
            if (symbol) showToast(getString(R.string.cms_mine_security_validate_tag))
            return false
        }

        return true
    }

    /**
     * 释放 CodeSender 与其弹窗
     */
    private fun releaseCodeSender() {
        // Dismissing and then nulling the field means a late imgCodeBean emission finds no dialog
        // and is ignored.
        codeSender?.dismissDialog()
        codeSender = null
    }

    /**
     * These getters read the views fresh on each access, so validation always sees the current
     * text. phoneInput and phoneNumber read the same field.
     */
    private val countryCode: String
        get() = binding.tvCountryCode.text.toString()

    private val smsCode: String
        get() = binding.cmsSmsCodeEt.text.toString()

    private val confirmPassword: String
        get() = binding.cmsConfirmPwdEt.text.toString()

    private val phoneInput: String
        get() = binding.cmsPhone.text.toString()

    private val password: String
        get() = binding.cmsPwdEt.text.toString()

    private val phoneNumber: String
        get() = binding.cmsPhone.text.toString()

    /**
     * sendSmsCode() 发送验证码流程
     */
    private fun sendSmsCode() {
        // Both branches below toast the same string when the number fails its check.
        if (TextUtils.isEmpty(phoneNumber)) {
            makeToast(R.string.verify_phone_num_is_null_txt)
            return
        }

        // Only "+86" (spaces ignored: the field shows "+ 86") uses the mainland mobile regex. Any
        // other code has every "+" removed before PhoneNumberChecker sees it.
        if ("+86" == countryCode.replace(" ", "")) {
            if (!PhoneRegexUtils.isMobileNumber(phoneNumber)) {
                makeToast(R.string.cms_verify_phone_num_is_vailed)
                return
            }
        } else {
            // Only the plus sign is stripped, so a displayed "+ 44" reaches PhoneNumberChecker as
            // " 44", with the space still in it.
            val countryCodeVal = countryCode.replace("+", "")
            if (!PhoneNumberChecker.isValid(phoneNumber, countryCodeVal)) {
                makeToast(R.string.cms_verify_phone_num_is_vailed)
                return
            }
        }

        // The dialog gets the view model and calls back with the typed image code and a token. The
        // phone is set before the input is reset. The image itself arrives later through
        // imgCodeBean and onImageCodeReceived.
        codeSender = ImageCodeDialog(this, viewModel) { code, token ->
            resetPasswordWithCode(code, token)
        }.apply {
            setPhone(phoneNumber)
            resetInput()
        }
    }

    /**
     * 输入图形验证码后回调：请求发送短信验证码
     */
    private fun resetPasswordWithCode(code: String, token: String) {
        releaseCodeSender()
        // countryCode is passed exactly as displayed, for example "+ 86", with the "+" and the
        // space.
        viewModel.requestSmsCode(phoneNumber, countryCode, SmsType.FORGET_PWD, code)
    }

    private fun observeViewModel() {
        // onCodeResent ignores the emitted Boolean, so every emission, true or false, restarts the
        // countdown.
        viewModel.smsSent.observe(this) {
            onCodeResent(it)
        }
        viewModel.imgCodeBean.observe(this) {
            onImageCodeReceived(it)
        }
        // 监听重置密码结果
        viewModel.operationSuccess.observe(this) {
            onPasswordResetResult(it)
        }
    }

    private fun onPasswordResetResult(success: Boolean) {
        if (success) {
            // The page closes 500 ms after the success toast is requested. On failure the page
            // stays open, so the user can retry.
            makeToast(R.string.cms_modify_pwd_success_login_again)
            // 延迟关闭当前页面
            DelayUtils.runDelayed(this, 500) {
                finish()
            }
        } else {
            makeToast(R.string.cms_mine_setting_check_phone_failed)
        }
    }

    private fun onCodeResent(resent: Boolean) {
        thirdPartyView.setTipText(getStringOrNull(R.string.code_resend_tips))
        thirdPartyView.start()
    }

    private fun onImageCodeReceived(bean: CmsPhoneImgCodeBean) {
        // If the dialog has already been released, the bean is dropped.
        val dialog = codeSender ?: return
        dialog.showImageCode(bean)
    }

    private fun updateConfirmButton(valid: Boolean) {
        // Only the background changes; the button stays clickable. That is why the click handler
        // validates again before submitting.
        binding.btnConfirm.setBackgroundResource(
            if (valid) R.drawable.bg_cms_1890ff_corner_44 else R.drawable.bg_button_gray_gray_stroke
        )
    }

    @SuppressLint("SetTextI18n")
    private fun showCountryDialog() {
        // One dialog instance is created lazily and reused. The listener is re-attached on every
        // open, replacing the previous one.
        if (countryDialog == null) {
            countryDialog = CmsCountryAreaDialogFragment.newInstance()
        }
        countryDialog?.setOnCountrySelectedListener { item ->
            onCountrySelected(item)
        }
        //防止重复show
        if (!countryDialog!!.isAdded && supportFragmentManager.findFragmentByTag("cmsDialog") == null) {
            countryDialog!!.show(supportFragmentManager, "cmsDialog")
        }
    }

    private fun onCountrySelected(item: CountryItem?) {
        // The dialog is dismissed even when item is null, in which case the code and the length
        // limit stay unchanged.
        countryDialog?.dismiss()
        if (item != null) {
            // The "+ " prefix is the form that sendSmsCode later normalises.
            binding.tvCountryCode.text = "+ " + item.phoneCode
            // 根据国家/地区限制输入的手机号的长度
            val maxLen = Integer.parseInt(item.num)
            if (maxLen != 0) {
                binding.cmsPhone.filters =
                    arrayOf(object : InputFilter.LengthFilter(maxLen) {})
            } else {
                binding.cmsPhone.filters =
                    arrayOf(object : InputFilter.LengthFilter(100) {})
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing here dismisses an open image-code dialog when the activity is destroyed.
        releaseCodeSender()
    }
}
