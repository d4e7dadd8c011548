/*
 * Shows the account-security menu for the user passed in the USERINFO intent extra and sends each
 * row to its own screen or dialog. initSettingItems builds five rows from that user object. The
 * phone row either opens the binding flow or, when a number exists, shows a dialog with that
 * number before the change-number check. The activity registers with the default EventBus while
 * its content is set up and unregisters in onDestroy. A phone-change event for this page writes
 * the new number and country code into the user object and rebuilds the rows.
 */
package com.galmelix.art.cms.ui.activity.mine.security

import android.view.View
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.event.CmsMineUsrInfoEvent
import com.galmelix.art.cms.databinding.ActivityCmsUserSecurityBinding
import com.galmelix.art.cms.ui.activity.AuthenticationAgreementActivity
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.ui.activity.mine.headphoto.bean.CmsUserInfo
import com.galmelix.art.cms.ui.custom.CmsMineInfoSetOperator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityNavigator
import unnamed.UrlConstants

open class CmsUserSecurityAct : BaseCmsAct() {

    override fun getLayoutId(): Int = R.layout.activity_cms_user_security

    protected lateinit var binding: ActivityCmsUserSecurityBinding

    override fun afterInit() {
        super.afterInit()
        initSettingItems()
    }

    override fun initContentView() {
        // This registration pairs with the unregister in onDestroy; updateCurrentPhoneInfo
        // receives events only while it is in place.
        EventBus.getDefault().register(this) // 注册EventBus
        initWhiteActionBar()
        topLayout.setVisibility(View.VISIBLE)
        titleView.setText(getString(R.string.cms_mine_security))
        binding = ActivityCmsUserSecurityBinding.bind(this.contentLayout.findViewById<View>(R.id.container_layout)!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 初始化账号安全设置项
     */
    protected fun initSettingItems() {
        // If there is no usable extra, no rows are set and the row list is left as it was.
        val bo: CmsUserInfo? = getUserInfo()
        if (bo != null) {
            val userNameItem = CmsMineInfoSetOperator(R.string.cms_mine_setting_user_name, false, true,
                false, bo.userName)
            val modifyPwdItem = CmsMineInfoSetOperator(R.string.cms_mine_security_modify_pwd, false,
                false, true, "") {
                // getUserInfo is read again at click time and passed on under the same USERINFO
                // key.
                ActivityNavigator.start(
                    this,
                    CmsUserChangePwdAct::class.java,
                    arrayOf("USERINFO" to getUserInfo())
                )}

            // The string this row hands to its click lambda is treated as the current phone number
            // when deciding between binding a number and changing it.
            val phoneItem = CmsMineInfoSetOperator(R.string.cms_mine_setting_user_phone, false,
                true, true, bo.userPhone) {
                // 检查用户是否已绑定手机号
                showPhoneDialog(bo.countryCode, it)
            }

            val logoutItem = CmsMineInfoSetOperator(R.string.cms_mine_setting_logout_account, false,
                false, true, "") {
                // The logout screen receives the phone under DATA and the country code under BO.
                ActivityNavigator.start(
                    this,
                    CmsLogoutAccountAct::class.java,
                    arrayOf("DATA" to bo.userPhone, "BO" to bo.countryCode)
                )}

            val privacyItem = CmsMineInfoSetOperator(R.string.cms_mine_setting_privacy, false,
                false, true, "") {
                AuthenticationAgreementActivity.start(this@CmsUserSecurityAct, getString(R.string.activity_phone_register_security_text), UrlConstants.PRIVACY)
            }
            binding.securityItemsView.setItems(arrayOf(userNameItem, modifyPwdItem, phoneItem, logoutItem, privacyItem))
        }
    }

    private fun getUserInfo(): CmsUserInfo? {
        // Returns null when the extra is missing or of another type; callers treat that as having
        // no user.
        val extra = intent.getSerializableExtra("USERINFO")
        if (extra is CmsUserInfo) {
            return extra
        }
        return null
    }

    private fun showPhoneDialog(countryCode: String, currentPhone: String) {
        // An empty number means none is bound, so the user goes straight to the confirm screen
        // without the dialog.
        if (currentPhone.isEmpty()) {
            // 未绑定手机号
            ActivityNavigator.start(
                this,
                CmsUserChangePhoneConfirmAct::class.java,
                arrayOf("USERINFO" to getUserInfo())
            )
        } else {
            // 已绑定手机号
            val dialog = PhoneChangeDialog(this)
            var phone = currentPhone
            // Masking applies only to country code 86 with at least 7 characters. For example,
            // '12345678901' becomes '123****8901' and is shown as '+86 123****8901'. Other codes
            // and shorter numbers appear in full.
            if ("86" == countryCode && phone.length >= 7) {
                phone = phone.substring(0, 3) + "****" + phone.substring(7)
            }
            dialog.showCurrentPhone("+$countryCode $phone")
            dialog.clickListener = object : PhoneChangeDialog.ClickCallback {
                override fun onConfirm() {
                    ActivityNavigator.start(
                        this@CmsUserSecurityAct,
                        CmsUserChangePhoneCheckAct::class.java,
                        arrayOf("USERINFO" to getUserInfo())
                    )
                }

                // Nothing happens here on cancel; the dialog dismisses itself.
                override fun cancel() {
                }
            }
            dialog.show()
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the rows can be rebuilt directly.
     * Events of any other type are ignored. A null phone or country code is stored as an empty
     * string, which sends the next phone-row click to the binding screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateCurrentPhoneInfo(userInfoEvent: CmsMineUsrInfoEvent) {
        if (userInfoEvent.type == CmsMineUsrInfoEvent.SECURITY_PAGE_TYPE) {
            val userInfo1: CmsUserInfo? = getUserInfo()
            if (userInfo1 != null) {
                userInfo1.userPhone = userInfoEvent.phoneNum.orEmpty()
            }
            val userInfo2: CmsUserInfo? = getUserInfo()
            if (userInfo2 != null) {
                userInfo2.countryCode = userInfoEvent.countryCode.orEmpty()
            }
            initSettingItems()
        }
    }
}
