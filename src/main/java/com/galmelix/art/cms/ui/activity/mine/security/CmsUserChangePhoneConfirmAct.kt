/*
 * Runs a screen for changing the account phone number. It shows the current number from the
 * "USERINFO" intent extra, lets the user pick an area code, request an SMS code and submit the
 * change. A get-code click goes to onGetCodeClicked, which checks the number and opens an
 * ImageCodeDialog; that dialog calls back onConfirm, which asks CmsChangePhoneModel to send the
 * SMS. The commit button calls changePhoneNumber. The model's LiveData results come back through
 * the observers registered in observeViewModel, and each is handed to a private on* handler. The
 * countryCode field is shared: initData shows it, onGetCodeClicked reloads it from the label, and
 * both requests send it.
 */
package com.galmelix.art.cms.ui.activity.mine.security

import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.activity.viewModels

import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.bo.CmsPhoneImgCodeBean
import com.galmelix.art.cms.bean.event.CmsMineUsrInfoEvent
import com.galmelix.art.cms.databinding.ActivityCmsUserChangePhoneBinding
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.ui.activity.mine.countrycode.CmsCountryAreaDialogFragment
import com.galmelix.art.cms.ui.activity.mine.headphoto.bean.CmsUserInfo
import com.galmelix.art.cms.viewmodel.CmsChangePhoneModel
import com.galmelix.client.thirdparty.view.CountDownTimerHelper
import com.task.force.commonacc.sdk.http.BaseModel

import java.io.Serializable

import org.greenrobot.eventbus.EventBus

import unnamed.PhoneNumberUtils
import unnamed.RequestState
import unnamed.handleError
import unnamed.isTelNumber
import unnamed.setOnClick

/**
 * Implements OnCodeConfirmListener so the image-code dialog can return the entered image code and
 * phone through onConfirm.
 */
open class CmsUserChangePhoneConfirmAct : BaseCmsAct(), ImageCodeDialog.OnCodeConfirmListener {
    override val viewModel: CmsChangePhoneModel by viewModels()

    /**
     * Assigned in initContentView; every view access, including the lazy countdown helper, needs
     * it to be set first.
     */
    protected lateinit var binding: ActivityCmsUserChangePhoneBinding

    /**
     * True while phoneInput holds any text; updateButtonState turns it into the commit button's
     * enabled state and background.
     */
    private var phoneValid: Boolean = false
    /**
     * Stays null until the first get-code click that passes validation, so onImgCodeLoaded does
     * nothing before then.
     */
    var presenter: ImageCodeDialog? = null
        private set
    /**
     * Countdown bound to the get-code text view. Being lazy, it is built only after binding
     * exists; onCodeSent starts it after a sent SMS and onDestroy cancels it.
     */
    private val loadingDialog by lazy {
        CountDownTimerHelper(binding.cmsMineSettingGetCodeTv)
    }
    /**
     * Changed only by onGetCodeClicked, so onConfirm and onCommitChange send whatever value it
     * last read from the label, or "86" if it was never read.
     */
    private var countryCode: String = "86"
    var countryDialog: CmsCountryAreaDialogFragment? = null

    /**
     * Reads the intent extra on every access and yields null when the extra is missing or is not a
     * CmsUserInfo.
     */
    private val userInfo: CmsUserInfo?
        get() {
            val `object`: Serializable? = intent.getSerializableExtra("USERINFO")
            return if (`object` is CmsUserInfo) `object` else null
        }

    private fun onImgCodeLoaded(act: CmsUserChangePhoneConfirmAct, bean: CmsPhoneImgCodeBean) {
        act.presenter?.showImageCode(bean)
    }

    private fun onRequestFailed(act: CmsUserChangePhoneConfirmAct, e: Throwable) {
        act.hideDialog()
        act.handleException(e)
    }

    private fun onBaseResult(act: CmsUserChangePhoneConfirmAct, model: BaseModel) {
        model.msg?.let { act.showToast(it) }
        act.hideDialog()
    }

    /**
     * Only a successful send sets the resend text and starts the countdown on the get-code view; a
     * failure just shows a toast.
     */
    private fun onCodeSent(act: CmsUserChangePhoneConfirmAct, success: Boolean) {
        if (success) {
            act.makeToast(R.string.cms_mine_setting_get_code_succeed)
            act.loadingDialog.setResendText(act.getStringOrNull(R.string.code_resend_tips))
            act.loadingDialog.start()
        } else {
            act.makeToast(R.string.cms_mine_setting_get_code_failed)
        }
    }

    /**
     * The posted event takes the phone and area code from userInfo, which onGetCodeClicked and the
     * country picker write into, and then the screen closes.
     */
    private fun onPhoneChanged(act: CmsUserChangePhoneConfirmAct, success: Boolean) {
        if (success) {
            act.makeToast(R.string.cms_mine_setting_phone_change_succeed)
            val event = CmsMineUsrInfoEvent(CmsMineUsrInfoEvent.SECURITY_PAGE_TYPE).also {
                it.phoneNum = act.userInfo?.userPhone
                it.countryCode = act.userInfo?.countryCode
            }
            EventBus.getDefault().post(event)
            act.finish()
        } else {
            act.makeToast(R.string.cms_mine_setting_phone_change_failed)
        }
    }

    /**
     * Any other state, including null, leaves the loading dialog as it is.
     */
    private fun onLoadingState(act: CmsUserChangePhoneConfirmAct, status: RequestState?) {
        when (status) {
            RequestState.ON_BEFORE -> act.showDialog()
            RequestState.ON_AFTER -> act.hideDialog()
            else -> Unit
        }
    }

    private fun onErrorHandled(act: CmsUserChangePhoneConfirmAct, e: Throwable) {
        e.handleError(act)
    }

    private fun initData() {
        // With no stored phone (null or empty), the tip line is hidden and nothing is masked.
        if (TextUtils.isEmpty(userInfo?.userPhone)) {
            binding.cmsMineSecurityPhoneTipTv.visibility = View.GONE
        } else {
            binding.cmsMineSecurityPhoneTipTv.visibility = View.VISIBLE
            var phoneNum = userInfo?.userPhone
            // A missing or empty stored area code falls back to the countryCode field, which is
            // still "86" here.
            val currentCode = userInfo?.countryCode?.takeIf { it.isNotEmpty() } ?: countryCode
            if ("86" == currentCode) {
                phoneNum = if (phoneNum != null && phoneNum.length >= 7) {
                    // Masks the middle digits for the "86" code only, e.g. "13812345678" becomes
                    // "138****5678"; numbers shorter than 7 characters are shown as they are.
                    phoneNum.substring(0, 3) + "****" + phoneNum.substring(7)
                } else {
                    phoneNum
                }
            }
            binding.cmsMineSecurityPhoneTipTv.text = getString(R.string.cms_mine_setting_change_phone_tips, "+$currentCode $phoneNum")
        }
        // The label is built from the field, not the stored code, and onGetCodeClicked later
        // parses this exact "+ code" form back.
        binding.codeLabel.text = "+ $countryCode"
    }

    fun observeViewModel() {
        viewModel.imgCodeBean.observe(this) { bean ->
            onImgCodeLoaded(this, bean)
        }

        viewModel.imgCodeError.observe(this) { e ->
            onRequestFailed(this, e)
        }

        viewModel.imgCodeResult.observe(this) { model ->
            onBaseResult(this, model)
        }

        viewModel.smsSent.observe(this) { success ->
            onCodeSent(this, success)
        }

        viewModel.phoneChanged.observe(this) { success ->
            onPhoneChanged(this, success)
        }

        viewModel.statusLiveData.observe(this) { status ->
            onLoadingState(this, status)
        }

        viewModel.error.observe(this) { e ->
            onErrorHandled(this, e)
        }
    }

    /**
     * Valid input gives an enabled button with the blue background; otherwise it is disabled with
     * the gray stroke background.
     */
    fun updateButtonState() {
        val phoneValid = phoneValid
        binding.changeCommitBt.isEnabled = phoneValid
        if (phoneValid) {
            binding.changeCommitBt.setBackgroundResource(R.drawable.bg_cms_1890ff_corner_44)
        } else {
            binding.changeCommitBt.setBackgroundResource(R.drawable.bg_button_gray_gray_stroke)
        }
    }

    /**
     * setupViews runs after super.afterInit and relies on binding already set by initContentView.
     */
    override fun afterInit() {
        super.afterInit()
        setupViews()
    }

    protected fun setupViews(): Unit
    {
        binding.phoneInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Any non-empty text, even a single space, counts as valid; the real number check
            // happens in onGetCodeClicked.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val content = s.toString()
                phoneValid = !TextUtils.isEmpty(content)
                updateButtonState()
            }

        })

        binding.cmsMineSecurityPhoneLayout.setOnClick(this) {
            // One dialog instance is kept and reused, and its selection listener is rebound on
            // each click.
            if (countryDialog == null) {
                countryDialog = CmsCountryAreaDialogFragment.newInstance()
            }
            countryDialog!!.setOnCountrySelectedListener { item ->
                countryDialog!!.dismiss()
                if (null != item) {
                    userInfo?.countryCode = item.phoneCode
                    binding.codeLabel.text = "+ ${item.phoneCode}"

                    // a length of 0 falls back to a limit of 100
                    val zeroAsInfinite = Integer.parseInt(item.num)
                    if (zeroAsInfinite != 0) {
                        binding.codeInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(zeroAsInfinite))
                    } else {
                        binding.codeInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100))
                    }
                }
            }
            countryDialog?.let { dialog ->
                val fm = supportFragmentManager
                // Prevents a second show when the dialog is already added or a fragment tagged
                // "cmsDialog" exists, as after quick repeated taps.
                if (!dialog.isAdded && fm.findFragmentByTag("cmsDialog") == null) {
                    dialog.show(supportFragmentManager, "cmsDialog")
                }
            }
        }
        binding.cmsMineSettingGetCodeTv.setOnClick(this) {
            it.onGetCodeClicked()
        }
        binding.changeCommitBt.setOnClick(this) {
            it.onCommitChange()
        }
        observeViewModel()
    }

    /**
     * Sets the flag without refreshing the button; call updateButtonState afterwards to make it
     * visible.
     */
    fun setPhoneValid(valid: Boolean): Unit
    {
        this.phoneValid = valid
    }

    override fun initContentView() {
        initWhiteActionBar()
        rightTextButton.visibility = View.VISIBLE
        titleView.text = getString(R.string.cms_mine_setting_phone_change)
        // The layout must contain container_layout, or the !! throws.
        binding = ActivityCmsUserChangePhoneBinding.bind(contentLayout.findViewById<View>(R.id.container_layout)!!)
        binding.cmsMineSecurityCountryCodeIv.visibility = View.VISIBLE
        initData()
    }


    /**
     * Stops the countdown so it no longer updates the text view after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingDialog.cancel()
    }

    override fun onConfirm(code: String, phone: String) {
        // Sends the area code that onGetCodeClicked read from the label into countryCode.
        viewModel.sendSmsCode(countryCode, phone, code)
    }

    fun onCommitChange(): Unit
    {
        // Checks run in order: empty phone, empty code, then a code containing "." (for example
        // "12.34"), each ending with a toast and no request.
        val phoneNum: String = binding.phoneInput.getEditableText().toString()
        if (TextUtils.isEmpty(phoneNum)) {
            makeToast(R.string.cms_mine_setting_code_is_null)
            return
        }

        val codeNum: String = binding.codeInput.getEditableText().toString()
        if (TextUtils.isEmpty(codeNum)) {
            makeToast(R.string.cms_mine_setting_error_phone_empty)
            return
        }
        if (codeNum.contains(".")) {
            makeToast(R.string.cms_mine_setting_phone_format_error)
            return
        }

        viewModel.changePhoneNumber(countryCode, phoneNum, codeNum)
    }

    fun onGetCodeClicked()
    {
        // The number is read from codeInput, whose maximum length the country picker sets from the
        // chosen country.
        val phoneNum: String = binding.codeInput.getEditableText().toString()
        if (TextUtils.isEmpty(phoneNum)) {
            makeToast(R.string.verify_phone_num_is_null_txt)
            return
        }
        // The country code is recovered from the label text, e.g. "+ 852" gives " 852", then "852"
        // after trimming. An empty label falls back to "86". The SMS request and the change send it.
        countryCode = binding.codeLabel.getText().toString().replace("+", "")
        if (countryCode.isEmpty()) {
            countryCode = "86"
        } else {
            countryCode = countryCode.trim()
        }
        // 验证手机号码格式
        if ("86" == countryCode) {
            if (!phoneNum.isTelNumber()) {
                makeToast(R.string.cms_verify_phone_num_is_vailed)
                return
            }
        } else {
            if (!PhoneNumberUtils.isValidNumber(phoneNum, countryCode)) {
                makeToast(R.string.cms_verify_phone_num_is_vailed)
                return
            }
        }
        // The dialog is created once; each later click gives it the new phone and clears its
        // input.
        if (presenter == null) {
            presenter = ImageCodeDialog(activity, viewModel, this)
        }
        // Stores the number in userInfo so onPhoneChanged can put it into the posted event.
        userInfo?.userPhone = phoneNum
        presenter?.setPhone(phoneNum)
        presenter?.resetInput()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cms_user_change_phone
    }
}
