/*
 * Lets a signed-in user change their password. Three text watchers keep one flag per field and
 * re-check the submit button after every edit. A click on that button runs a stricter check, then
 * hands the old and new passwords to the view model. The view model reports back through three
 * LiveData streams observed here: a success flag, a loading state that drives the progress dialog,
 * and errors passed to the shared error handler. On success the stored preferences are cleared and
 * the login screen is opened, so the user must sign in again.
 */
package com.galmelix.art.cms.ui.activity.mine.security

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import com.galmelix.art.cms.R
import com.galmelix.art.cms.databinding.ActivityCmsUserChangePwdBinding
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.ui.activity.login.CmsLoginAct
import com.galmelix.art.cms.viewmodel.CmsChangePwdModel
import unnamed.CmsPreferences
import unnamed.ErrorHandler
import unnamed.LoadingState
import unnamed.ViewBindingUtils

open class CmsUserChangePwdAct : BaseCmsAct() {

    override fun getLayoutId(): Int = R.layout.activity_cms_user_change_pwd

    protected lateinit var binding: ActivityCmsUserChangePwdBinding

    /**
     * These flags are set only by the text watchers. All start false, so the button begins
     * disabled.
     */
    var oldPwdFilled = false
    var newPwdValid = false
    var confirmPwdValid = false

    private val changePwdModel: CmsChangePwdModel by viewModels()

    override val viewModel: CmsChangePwdModel
        get() = changePwdModel

    /**
     * binding must already be set by initContentView at this point, because bindInputListeners and
     * updateSubmitButton read the lateinit property and would throw otherwise. The explicit
     * updateSubmitButton call paints the gray disabled style before anything is typed.
     */
    override fun afterInit() {
        super.afterInit()
        bindInputListeners()
        updateSubmitButton()
    }

    override fun initContentView() {
        initWhiteActionBar()
        topLayout.setVisibility(View.VISIBLE)
        titleView.setText(getString(R.string.cms_mine_security_change_pwd))
        binding = ActivityCmsUserChangePwdBinding.bind(this.contentLayout.findViewById<View>(R.id.container_layout)!!)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    protected fun bindInputListeners() {
        binding.changePwdOldEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val text = s.toString()
                oldPwdFilled = !TextUtils.isEmpty(text)
                updateSubmitButton()
            }
            override fun afterTextChanged(s: Editable) {}
        })

        binding.changePwdNewEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val text = s.toString()
                // The watchers gate the button on non-empty text of at least 8 characters only;
                // the complexity rule, the 16-character cap and the match between the two new
                // fields are left to commitChange.
                newPwdValid = !TextUtils.isEmpty(text) && text.length >= 8
                updateSubmitButton()
            }
            override fun afterTextChanged(s: Editable) {}
        })

        binding.changePwdConfirmEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val text = s.toString()
                confirmPwdValid = !TextUtils.isEmpty(text) && text.length >= 8
                updateSubmitButton()
            }
            override fun afterTextChanged(s: Editable) {}
        })

        ViewBindingUtils.bindClick(binding.changePwdCommitBt, this@CmsUserChangePwdAct) {
            it.commitChange()
        }

        observeViewModel()
    }

    /**
     * The button is enabled, with the blue background, only when all three flags are true; any
     * false flag gives the disabled gray style.
     */
    fun updateSubmitButton() {
        val allValid = oldPwdFilled && newPwdValid && confirmPwdValid
        binding.changePwdCommitBt.isEnabled = allValid
        if (allValid) {
            binding.changePwdCommitBt.setBackgroundResource(R.drawable.bg_cms_1890ff_corner_44)
        } else {
            binding.changePwdCommitBt.setBackgroundResource(R.drawable.bg_button_gray_gray_stroke)
        }
    }

    fun commitChange() {
        val oldPwd = binding.changePwdOldEt.editableText.toString()
        val newPwd = binding.changePwdNewEt.editableText.toString()
        val confirmPwd = binding.changePwdConfirmEt.editableText.toString()

        // The mismatch check runs before any strength check, so new 'abc1234!' with confirm
        // 'abc1234@' shows the mismatch toast even though each value would pass validatePassword.
        if (confirmPwd != newPwd) {
            makeToast(R.string.cms_mine_security_change_pwd_tips)
            return
        }

        if (!validatePassword(newPwd)) {
            return
        }

        // This is reached only when both new fields match and pass validatePassword; the old
        // password is sent as typed, with no local check beyond the watcher's non-empty flag.
        viewModel.changePassword(oldPwd, newPwd)
    }

    /**
     * Shows a toast and returns false on the first rule that fails, or returns true. The regex
     * needs at least one letter, one digit and one character from the listed symbol set, within 8
     * to 16 characters in total. For example, 'abc12345' passes the length checks but fails the
     * regex because it has no symbol, while 'abc1234!' passes.
     */
    fun validatePassword(password: String): Boolean {
        if (TextUtils.isEmpty(password)) {
            makeToast(R.string.register_password_is_empty)
            return false
        }
        // Length failures and pattern failures share one toast; only the empty case has its own
        // message.
        if (password.length < 8) {
            makeToast(R.string.cms_mine_security_validate_tag)
            return false
        }
        if (password.length > 16) {
            makeToast(R.string.cms_mine_security_validate_tag)
            return false
        }
        val reg = "^(?=.*[a-zA-Z])(?=.*\\d)(?=.*[~!@#$%^&*()_+`\\-={}:\";'<>,.\\/\\|]).{8,16}"
        if (!password.matches(reg.toRegex())) {
            makeToast(R.string.cms_mine_security_validate_tag)
            return false
        }
        return true
    }

    fun observeViewModel() {
        // Each observer is tied to this activity's lifecycle, so callbacks arrive only while it is
        // active.
        viewModel.successLiveData.observe(this) { onChangePwdResult(it) }
        viewModel.statusLiveData.observe(this) { onLoadingState(it) }
        viewModel.errorLiveData.observe(this) { onChangePwdError(it) }
    }

    private fun onChangePwdResult(success: Boolean) {
        if (success) {
            makeToast(R.string.cms_mine_security_change_succeed)
            // 修改密码成功后清除数据并跳转登录
            CmsPreferences.getInstance().clear()
            // Calling finish after starting login removes this form, so Back does not return to it
            // once the stored data is cleared.
            CmsLoginAct.start(this)
            finish()
        } else {
            makeToast(R.string.cms_mine_security_change_failed)
        }
    }

    /**
     * A null state or any other state is ignored, leaving the progress dialog as it is.
     */
    private fun onLoadingState(state: LoadingState?) {
        when (state) {
            LoadingState.ON_BEFORE -> showDialog()
            LoadingState.ON_AFTER -> hideDialog()
            else -> {}
        }
    }

    private fun onChangePwdError(e: Throwable) {
        ErrorHandler.handle(e, this)
    }

}
