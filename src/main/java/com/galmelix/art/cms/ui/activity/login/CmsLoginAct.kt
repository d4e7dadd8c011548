/*
 * Runs the login screen, gating the login button on the two input fields and gating the login
 * request on the agreement toggle. Text watchers update two flags that updateLoginButton reads, so
 * the button stays disabled until the username is non-empty and the password has at least 8
 * characters. A login request goes through the view model, and its observed result persists the
 * session and member data. The screen then either returns RESULT_OK to its caller or opens the
 * main screen. A successful registration result logs in with the returned account and password,
 * and back needs two presses within 2 seconds before the app exits.
 */
package com.galmelix.art.cms.ui.activity.login

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import com.galmelix.art.cms.CmsApplication
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.CmsRequestCode
import com.galmelix.art.cms.bean.bo.UserBean
import com.galmelix.art.cms.bean.vo.UserLogin
import com.galmelix.art.cms.bean.vo.UserMember
import com.galmelix.art.cms.databinding.ActivityCmsLoginLayoutBinding
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.ui.activity.CmsMainAct
import com.galmelix.art.cms.ui.activity.WebViewActivity
import com.galmelix.art.cms.ui.activity.mine.security.CmsForgetPwdAct
import com.galmelix.art.cms.viewmodel.CmsUserViewModel
import com.google.gson.Gson
import unnamed.AppUrls
import unnamed.ActivityNavigator
import unnamed.CmsPreferences
import unnamed.ContextUtils
import unnamed.ErrorHandler
import unnamed.PageTracker
import unnamed.RepositoryProvider
import unnamed.UserSession2
import unnamed.clickNoFast

class CmsLoginAct : BaseCmsAct(), RepositoryProvider {
    companion object {
        /**
         * With FLAG_ACTIVITY_REORDER_TO_FRONT, an existing instance in the task is moved to the
         * front instead of a second one being created.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, CmsLoginAct::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            activity.startActivity(intent)
        }
    }

    /**
     * Written only by the text watchers and read by updateLoginButton, so the button state always
     * reflects the last text change of each field.
     */
    var phoneFilled = false
    var passwordValid = false
    override val viewModel: CmsUserViewModel by viewModels()
    protected lateinit var binding: ActivityCmsLoginLayoutBinding

    override fun initContentView() {
        topLayout.visibility = View.GONE
        initWhiteActionBar()
        topLayout.visibility = View.VISIBLE
        titleView.text = ""
        actionBarLine.visibility = View.GONE
        // Binding must be assigned before updateLoginButton below, which touches it; the non-null
        // assertion throws if container_layout is absent from the content view.
        binding = ActivityCmsLoginLayoutBinding.bind(contentLayout.findViewById<View>(R.id.container_layout)!!)
        leftIcon.visibility = View.GONE
        // Both flags start false, so the button begins disabled with the gray background.
        updateLoginButton()
    }

    override fun handleBackPress(): Boolean {
        exitOnDoubleBack()
        return true
    }

    override fun afterInit() {
        super.afterInit()

        // 协议同意
        binding.ivAgree.clickNoFast {
            // The selected state is the agreement flag itself; isAgreed reads it only when login
            // is attempted, so the button can be enabled while agreement is still missing.
            it.isSelected = !it.isSelected
        }

        // 用户名输入
        binding.userCountInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any character counts, so a username of only spaces enables the button.
                phoneFilled = !TextUtils.isEmpty(s.toString())
                updateLoginButton()
            }
            override fun afterTextChanged(s: Editable) {}
        })

        // 密码输入，至少 8 位
        binding.userPasswordInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val text = s.toString()
                // Example: "abcdefg" has 7 characters, so it gives false; "abcdefgh" has 8, so it
                // gives true.
                passwordValid = text.isNotEmpty() && text.length >= 8
                updateLoginButton()
            }
            override fun afterTextChanged(s: Editable) {}
        })

        // 注册
        binding.tvReg.clickNoFast {
            // The outcome arrives in onActivityResult under the same REG request code.
            ActivityNavigator.startForResult(this, CmsRegistryAct::class.java, CmsRequestCode.REG)
        }

        // 忘记密码
        binding.tvForgetPwd.clickNoFast {
            ActivityNavigator.start(this, CmsForgetPwdAct::class.java)
        }

        // 登录
        binding.btnLogin.clickNoFast {
            attemptLogin()
        }

        // 用户协议
        binding.cmsUserContentTv.clickNoFast {
            WebViewActivity.start(this@CmsLoginAct, AppUrls.userContent)
        }

        // 观察 ViewModel
        viewModel.errorLiveData.observe(this) { handleError(it) }
        // Each successful response from the view model drives handleLoginSuccess, which ends by
        // finishing this screen.
        viewModel.loginLiveData.observe(this) { handleLoginSuccess(it) }
    }

    private fun attemptLogin() {
        // Checked before the inputs, so a missing agreement shows the toast even when both fields
        // are empty.
        if (!isAgreed()) {
            showToast("请您阅读并确认同意服务条款")
            return
        }
        val username = binding.userCountInput.text.toString()
        val password = binding.userPasswordInput.text.toString()
        // When either field is empty, nothing happens and no message is shown.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            viewModel.login(username, password)
        }
    }

    private fun handleLoginSuccess(response: UserLogin) {
        val p = CmsPreferences.getInstance()
        // The response is saved both to preferences and through the view model before member
        // details are unpacked.
        p.saveLogin(response)
        viewModel.saveLogin(response)
        saveMemberInfo(response.artLoginBean)

        // A missing userId is sent as an empty string and a missing orgId as -1.
        repository.track(
            response.userId ?: "",
            "orgId" to (response.orgId ?: -1)
        )

        // A caller that sets the boolean extra "TYPE" to true gets RESULT_OK back instead of a
        // jump to the main screen.
        if (shouldSetResult()) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            gotoMain()
        }
    }

    private fun saveMemberInfo(artLoginBean: UserMember?) {
        // The member field holds JSON that is parsed into UserBean; any parse or save exception is
        // only printed, so the login flow continues without member data.
        if (artLoginBean?.member != null) {
            try {
                val bean = Gson().fromJson(artLoginBean.member, UserBean::class.java)
                bean?.let {
                    UserSession2.getInstance().saveUser(it)
                    UserSession2.getInstance().setUserId(it.getuId())
                    CmsPreferences.getInstance().saveUid(it.getuId())
                    CmsPreferences.getInstance().put("bindPhone", "binding")

                    // Only the exact string "1" stores labels; a phoneCode of 86 is saved as
                    // "+86".
                    if ("1" == it.hasLabelSetting) {
                        UserSession2.getInstance().saveLabel("user_phone", "phone", it.phoneNo)
                        UserSession2.getInstance().saveLabel("country_code", "country_code", "+${it.phoneCode}")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun gotoMain() {
        CmsMainAct.start(this)
        PageTracker.trackPage(CmsMainAct::class.java.simpleName)
        finish()
    }

    private fun shouldSetResult(): Boolean {
        // Defaults to false when the intent lacks the extra.
        return intent?.getBooleanExtra("TYPE", false) ?: false
    }

    private fun isAgreed(): Boolean {
        return binding.ivAgree.isSelected
    }

    fun updateLoginButton() {
        // Example: username "a" with password "1234567" gives true and false, so the button stays
        // disabled; one more password character enables it.
        val canLogin = phoneFilled && passwordValid
        binding.btnLogin.isEnabled = canLogin
        if (canLogin) {
            binding.btnLogin.setBackgroundResource(R.drawable.bg_cms_1890ff_corner_44)
        } else {
            binding.btnLogin.setBackgroundResource(R.drawable.bg_button_gray_gray_stroke)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Must match the request code passed when registration is opened. A successful
            // registration logs the new account in, and the login success opens the main screen.
            CmsRequestCode.REG -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Missing extras become empty strings and are passed to the view model
                    // unchanged, skipping the empty-field check in attemptLogin.
                    viewModel.login(data?.getStringExtra("account").orEmpty(), data?.getStringExtra("password").orEmpty())
                }
            }
        }
    }

    private fun handleError(throwable: Throwable) {
        ErrorHandler.handle(throwable, this)
    }

    override fun getLayoutId() = R.layout.activity_cms_login_layout

    override fun exitOnDoubleBack() {
        // Example: presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms show the
        // tip again and restart the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            showToast(getString(R.string.app_exit_tip))
            lastBackPressTime = System.currentTimeMillis()
        } else {
            finish()
            // Finishes every activity held in the application's activity stack, not just this
            // screen.
            CmsApplication.instance.activityStack.finishAll()
        }
    }
}
