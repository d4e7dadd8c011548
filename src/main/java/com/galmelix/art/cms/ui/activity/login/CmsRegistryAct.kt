/*
 * Runs the account registration form: it collects user name, password and its confirmation, real
 * name, email, phone number with area code, SMS code, company name and the agreement tick, then
 * passes them to viewModel.register. Every text change and agreement toggle reruns validateInput
 * silently and recolors the register button, while a tap on it reruns the same checks with toasts.
 * Getting a code goes from sendSmsCode to an ImageCodeDialog whose callback calls requestSmsCode,
 * and the view model's LiveData then drives the countdown, the image code and the final result.
 * binding must be set in initContentView before any getter or listener touches it.
 */
package com.galmelix.art.cms.ui.activity.login

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.bo.SmsType
import com.galmelix.art.cms.databinding.ActivityCmsRegLayoutBinding
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.ui.activity.WebViewActivity
import com.galmelix.art.cms.ui.activity.mine.countrycode.CmsCountryAreaDialogFragment
import com.galmelix.art.cms.ui.activity.mine.security.ImageCodeDialog
import com.galmelix.art.cms.viewmodel.CmsChangePhoneModel
import com.galmelix.client.thirdparty.view.CountDownHelper
import unnamed.CmsUrls
import unnamed.PasswordUtils
import unnamed.PhoneNumberUtils
import unnamed.PhoneRegexUtils
import unnamed.bindClick

/**
 * @Description: 账号注册页面
 */
class CmsRegistryAct : BaseCmsAct() {

    /**
     * Assigned only in initContentView. Every getter, listener and resendView reads it, so none of
     * them may run before that.
     */
    private lateinit var binding: ActivityCmsRegLayoutBinding

    /**
     * 区号弹窗
     */
    private var countryAreaDialog: CmsCountryAreaDialogFragment? = null

    /**
     * 短信弹窗
     */
    private var smsDialog: ImageCodeDialog? = null

    override val viewModel: CmsChangePhoneModel by viewModels()
    /**
     * Lazy so the helper is built on first use, after binding exists. The first use is a smsSent
     * emission.
     */
    private val resendView: CountDownHelper by lazy { CountDownHelper(binding.cmsMineSettingGetCodeTv) }

    /**
     * 弹窗选择区号
     */
    @SuppressLint("SetTextI18n")
    private fun showCountryAreaDialog() {
        // The same dialog instance is kept and reused. The listener below is set again on every
        // open, replacing the one set before.
        if (countryAreaDialog == null) {
            countryAreaDialog = CmsCountryAreaDialogFragment.newInstance()
        }
        countryAreaDialog?.setOnCountrySelectedListener { countryItem ->
            countryAreaDialog?.dismiss()
            countryItem?.let {
                // The shown text has a space after the plus, such as "+ 86". sendSmsCode strips
                // spaces before comparing it.
                binding.countryCodeText.text = "+ " + countryItem.phoneCode
                val num = countryItem.num.toInt()
                // num caps the phone field length for the chosen country. For example, num 11
                // allows at most 11 characters, and 0 falls back to a cap of 100.
                if (num != 0) {
                    val lengthFilter = object : InputFilter.LengthFilter(num) {}
                    // Assigning a new array replaces any filters the field had, so only this
                    // length cap stays.
                    binding.cmsUserPhoneEt.filters = arrayOf(lengthFilter)
                } else {
                    val lengthFilter = object : InputFilter.LengthFilter(100) {}
                    binding.cmsUserPhoneEt.filters = arrayOf(lengthFilter)
                }
            }
        }
        // Both checks stop a second show while the fragment is already added or a fragment with
        // this tag exists, as after quick repeated taps.
        if (!countryAreaDialog!!.isAdded && supportFragmentManager.findFragmentByTag("cmsDialog") == null) {
            countryAreaDialog!!.show(supportFragmentManager, "cmsDialog")
        }
    }

    /**
     * 验证输入合法性
     */
    private fun validateInput(showToast: Boolean): Boolean {
        // Checks run in a fixed order and stop at the first failure. With showToast true, only
        // that first problem is reported. With false, the result only feeds the button color.
        if (getUserName().isEmpty()) {
            if (showToast) showToast("请输入用户名")
            return false
        } else if (getUserName().length < 2) {
            if (showToast) showToast("昵称长度2到60位")
            return false
        }
        if (getPassword().isEmpty()) {
            if (showToast) showToast("请输入密码")
            return false
        } else if (getConfirmPassword().isEmpty()) {
            if (showToast) showToast("请输入确认密码")
            return false
        } else if (getPassword() != getConfirmPassword()) {
            if (showToast) showToast("两次密码输入不一致")
            return false
        } else if (getPassword().length < 8 || getConfirmPassword().length < 8 || !PasswordUtils.isPasswordValid(
                getPassword()
            ) || !PasswordUtils.isPasswordValid(getConfirmPassword())
        ) {
            if (showToast) showToast(getString(R.string.cms_mine_security_validate_tag))
            return false
        } else if (getRealName().isEmpty()) {
            if (showToast) showToast("请输入用户真实姓名")
            return false
        } else if (getEmail().isEmpty()) {
            if (showToast) showToast("请输入邮箱")
            return false
        } else if (!PasswordUtils.isEmailValid(getEmail())) {
            if (showToast) showToast("请输入正确的邮箱")
            return false
        } else if (getPhoneNumber().isEmpty()) {
            if (showToast) showToast("请输入手机号")
            return false
        } else if (getSmsCode().isEmpty()) {
            if (showToast) showToast("请输入验证码")
            return false
        } else if (getCompanyName().isEmpty()) {
            if (showToast) showToast("请输入公司名称")
            return false
        } else if (!binding.ivAgree.isSelected) {
            if (showToast) showToast("请阅读并同意服务条款")
            return false
        }
        return true
    }

    /**
     * Clears the reference after dismissing, so getSmsDialog returns null afterwards.
     */
    private fun dismissSmsDialog() {
        smsDialog?.let {
            it.dismissDialog()
        }
        smsDialog = null
    }

    private fun getAreaCode(): String = binding.countryCodeText.text.toString()
    private fun getCompanyName(): String = binding.cmsUserCompanyEt.text.toString()
    private fun getConfirmPassword(): String = binding.cmsUserPwdConfirmEt.text.toString()
    private fun getEmail(): String = binding.cmsUserEmailEt.text.toString()
    private fun getPhoneNumber(): String = binding.cmsUserPhoneEt.text.toString()
    private fun getPassword(): String = binding.cmsUserPwdEt.text.toString()
    private fun getRealName(): String = binding.cmsUserRealNameEt.text.toString()
    private fun getUserName(): String = binding.cmsUserNameEt.text.toString()
    private fun getSmsCode(): String = binding.cmsSmsCodeEt.text.toString()
    /**
     * The imgCodeBean observer uses this to send the image code to the dialog that is open now. If
     * none is open, it returns null and the image is dropped.
     */
    fun getSmsDialog(): ImageCodeDialog? = smsDialog


    /**
     * 发送短信验证码
     */
    private fun sendSmsCode() {
        // An empty number gets its own message before any format check.
        if (TextUtils.isEmpty(getPhoneNumber())) {
            makeToast(R.string.verify_phone_num_is_null_txt)
            return
        }
        // 手机号有效性校验 (the field shows "+ 86", so spaces are ignored)
        if ("+86" == getAreaCode().replace(" ", "")) {
            if (!PhoneRegexUtils.isMobileValid(getPhoneNumber())) {
                makeToast(R.string.cms_verify_phone_num_is_vailed)
                return
            }
        } else {
            val areaCode = getAreaCode().replace("+", "")
            if (!PhoneNumberUtils.isPhoneValid(getPhoneNumber(), areaCode)) {
                makeToast(R.string.cms_verify_phone_num_is_vailed)
                return
            }
        }
        // A new dialog is built on each request. When its callback fires, it closes and forgets
        // itself, then requests the SMS with the code the user entered and the area code exactly
        // as shown, such as "+ 86".
        smsDialog = ImageCodeDialog(this, viewModel) { code, str ->
            smsDialog?.dismissDialog()
            smsDialog = null
            // 发送短信
            viewModel.requestSmsCode(getPhoneNumber(), getAreaCode(), SmsType.REGISTRY, code)
        }
        smsDialog?.setPhone(getPhoneNumber())
        smsDialog?.resetInput()
    }

    /**
     * 绑定ViewModel
     */
    private fun observeViewModel() {
        // Each emission sets the resend hint and restarts the countdown on the get-code view.
        viewModel.smsSent.observe(this) {
            resendView.setResendText(
                getStringOrNull(R.string.code_resend_tips)
            )
            resendView.start()
        }
        viewModel.imgCodeBean.observe(this) {
            getSmsDialog()?.showImageCode(it)
        }
        // Once the server has stored the account, the form closes with RESULT_OK and hands the
        // account and password back, so the login screen can sign the new user in.
        viewModel.intLiveData.observe(this) {
            // User name and password are read from the fields when the result arrives, not when
            // register was tapped.
            setResult(RESULT_OK, Intent().putExtra("account", getUserName()).putExtra("password", getPassword()))
            finish()
        }
    }

    override fun initContentView() {
        // Configures the base class's bar first, then binds the form and wires all handlers.
        // observeViewModel runs last.
        initWhiteActionBar()
        topLayout.visibility = View.VISIBLE
        titleView.text = "账号注册"
        actionBarLine.visibility = View.GONE
        // Binds to the layout already placed in contentLayout rather than inflating a new one.
        binding = ActivityCmsRegLayoutBinding.bindView(
            contentLayout.findViewById<View>(
                R.id.container_layout
            )!!
        )
        // A tap always validates with toasts, even when the button looks gray, so the user sees
        // why registering is blocked.
        binding.btnReg.bindClick {
            if (validateInput(true)) {
                val companyName = getCompanyName()
                val userName = getUserName()
                val password = getPassword()
                val realName = getRealName()
                val email = getEmail()
                val phoneNumber = getPhoneNumber()
                val smsCode = getSmsCode()
                val areaCode = getAreaCode()
                // register takes realName before password, which differs from the order the locals
                // are read above.
                viewModel.register(
                    companyName,
                    userName,
                    realName,
                    password,
                    email,
                    phoneNumber,
                    areaCode,
                    smsCode
                )
            }
        }
        // The eight text watchers that follow are identical. Each one revalidates the whole form,
        // so editing any field can turn the button blue or gray.
        binding.cmsUserNameEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val isValid = validateInput(false)
                updateRegisterButton(isValid)
            }
        })
        binding.cmsUserPwdEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val isValid = validateInput(false)
                updateRegisterButton(isValid)
            }
        })
        binding.cmsUserPwdConfirmEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val isValid = validateInput(false)
                updateRegisterButton(isValid)
            }
        })
        binding.cmsUserEmailEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val isValid = validateInput(false)
                updateRegisterButton(isValid)
            }
        })
        binding.cmsUserRealNameEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val isValid = validateInput(false)
                updateRegisterButton(isValid)
            }
        })
        binding.cmsUserPhoneEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val isValid = validateInput(false)
                updateRegisterButton(isValid)
            }
        })
        binding.cmsSmsCodeEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val isValid = validateInput(false)
                updateRegisterButton(isValid)
            }
        })
        binding.cmsUserCompanyEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val isValid = validateInput(false)
                updateRegisterButton(isValid)
            }
        })
        // Phone checks and the image-code step happen in sendSmsCode before any request is sent.
        binding.cmsMineSettingGetCodeTv.bindClick {
            sendSmsCode()
        }
        binding.ivAgree.bindClick {
            // The agreement is not a text field, so toggling it calls updateRegisterButton itself
            // instead of relying on a watcher.
            binding.ivAgree.isSelected = binding.ivAgree.isSelected.not()
            updateRegisterButton(validateInput(false))
        }
        // Opens the user agreement in the in-app web view.
        binding.cmsUserAgreeTv.bindClick {
            WebViewActivity.start(this@CmsRegistryAct, CmsUrls.USER_AGREEMENT_URL)
        }
        // Opening the picker can change the phone field's length cap, as set in
        // showCountryAreaDialog.
        binding.cmsAreaLayout.bindClick {
            showCountryAreaDialog()
        }
        // 绑定ViewModel
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes an SMS dialog that is still open so it does not outlive the activity.
        dismissSmsDialog()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cms_reg_layout
    }

    /**
     * Changes only the background. The button stays clickable in both states.
     */
    private fun updateRegisterButton(isValid: Boolean) {
        binding.btnReg.setBackgroundResource(
            if (isValid) {
                R.drawable.bg_cms_1890ff_corner_44
            } else {
                R.drawable.bg_button_gray_gray_stroke
            }
        )
    }
}
