/*
 * Lets the user ask for and enter an SMS code to close the account tied to the phone number passed
 * in the intent. Tapping the get-code link opens an ImageCodeDialog; its submit callback closes
 * the dialog and asks the view model for a LOGOUT SMS. The view model's imgCodeBean updates go to
 * whatever dialog is open, and smsSent starts the resend countdown. Confirm sends the typed code
 * to verifySmsCode.
 */
package com.galmelix.art.cms.ui.activity.mine.security

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.bo.SmsType
import com.galmelix.art.cms.databinding.ActivityCmsLogoutAccountBinding
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.viewmodel.CmsChangePhoneModel
import com.galmelix.client.thirdparty.view.CountDownHelper
import unnamed.UserSessionProvider
import unnamed.onSingleClick

/**
 * 账号注销
 */
class CmsLogoutAccountAct : BaseCmsAct(), UserSessionProvider {
    override val viewModel by viewModels<CmsChangePhoneModel>()

    /**
     * Lazy because binding is only assigned in initContentView; touching this earlier would throw.
     */
    private val countdownView: CountDownHelper by lazy {
        CountDownHelper(binding.cmsMineSettingGetCodeTv)
    }

    /**
     * Non-null only while a dialog is open, so image-code updates reach the current dialog.
     */
    var smsController: ImageCodeDialog? = null

    private lateinit var binding: ActivityCmsLogoutAccountBinding

    override fun getLayoutId(): Int = R.layout.activity_cms_logout_account

    override fun initContentView() {
        initWhiteActionBar()
        topLayout.visibility = View.VISIBLE
        titleView.text = "账号注销"


        binding = ActivityCmsLogoutAccountBinding.bind(contentLayout.findViewById<View>(R.id.container_layout)!!)

        // getPhoneOf drops '+', so "+86" matches "86". For 86 with "13812345678", the field shows
        // "+ 138****5678". For 86 with fewer than 11 digits, it stays empty.
        binding.countryCodeText.text = getPhoneOf()
        // Mainland numbers with full length are shown masked in the middle
        binding.phoneInput.setText(if (getPhoneOf() != "86") {
            "+ " + getDataOf()
        } else if (getDataOf().length >= 11) {
            "+ " + getDataOf().substring(0, 3) + "****" + getDataOf().substring(7)
        } else {
            ""
        })
        binding.cmsMineSettingGetCodeTv.onSingleClick(binding) {
            // The dialog is released before the SMS request, so a later image update finds no
            // dialog.
            smsController = ImageCodeDialog(this, viewModel) { code, _ ->
                releaseSmsController()
                viewModel.requestSmsCode(getDataOf(), getPhoneOf(), SmsType.LOGOUT, code)
            }
            smsController?.setPhone(getDataOf())
            smsController?.resetInput()
        }

        binding.btnConfirm.onSingleClick(binding) {
            // Shows a toast here; the text watcher calls the same check silently.
            if (getInputValidState(showToast = true)) {
                viewModel.verifySmsCode(getDataOf(), binding.cmsSmsCodeEt.text.toString())
            }
        }

        binding.cmsSmsCodeEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateConfirmButtonState(getInputValidState(showToast = false))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        initObserver()
    }

    private fun getPhoneOf()=(intent.getStringExtra("BO") ?: "").replace("+", "").trim()
    private fun getDataOf()=intent.getStringExtra("DATA") ?: ""

    private fun initObserver() {
        // The countdown starts only once the view model reports the SMS as sent, not on tap.
        viewModel.smsSent.observe(this) {
            countdownView.setResendText(getStringOrNull(R.string.code_resend_tips))
            countdownView.start()
        }


        viewModel.imgCodeBean.observe(this) {
            smsController?.showImageCode(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any open dialog and drops the reference along with the screen.
        releaseSmsController()
    }

    private fun getInputValidState(showToast: Boolean): Boolean {
        if (binding.cmsSmsCodeEt.text.isEmpty()) {
            if (showToast) showToast("请输入验证码")
            return false
        }
        return true
    }

    private fun updateConfirmButtonState(isValid: Boolean) {
        // Only the background changes and the button stays clickable, so the confirm handler
        // checks the input again.
        binding.btnConfirm.setBackgroundResource(if (isValid) R.drawable.bg_cms_1890ff_corner_44 else R.drawable.bg_button_gray_gray_stroke)
    }

    private fun releaseSmsController() {
        smsController?.dismissDialog()
        smsController = null
    }
}
