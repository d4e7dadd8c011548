/*
 * Shows the user's profile, read from the launching Intent's "USERINFO" extra, as a fixed list of
 * setting rows. Taps on the photo row and the phone row lead to other screens. initContentView
 * registers with EventBus and sets binding before afterInit fills the rows, and onDestroy
 * unregisters. Phone or photo update events write the new values into the user info and rebuild
 * the rows through populateSettings.
 */
package com.galmelix.art.cms.ui.activity.mine.headphoto

import android.view.View
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.event.CmsMineUsrInfoEvent
import com.galmelix.art.cms.databinding.ActivityCmsUserInfoBinding
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.ui.activity.mine.headphoto.bean.CmsUserInfo
import com.galmelix.art.cms.ui.activity.mine.security.CmsUserChangePhoneCheckAct
import com.galmelix.art.cms.ui.activity.mine.security.CmsUserChangePhoneConfirmAct
import com.galmelix.art.cms.ui.activity.mine.security.PhoneChangeDialog
import com.galmelix.art.cms.ui.custom.CmsMineInfoSetOperator
import com.task.force.commonacc.sdk.imageloader.ImageLoaderManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityLauncher
import unnamed.Logger

open class CmsUserInfoAct : BaseCmsAct() {

    protected lateinit var binding: ActivityCmsUserInfoBinding

    /**
     * Read again from the Intent on every access and cast with as?, so a missing or wrong-typed
     * extra gives null instead of throwing.
     */
    private val userInfo: CmsUserInfo?
        get() = intent.getSerializableExtra("USERINFO") as? CmsUserInfo

    override fun getLayoutId(): Int{
        return R.layout.activity_cms_user_info
    }

    override fun initContentView() {
        initWhiteActionBar()
        EventBus.getDefault().register(this)
        topLayout.visibility = View.VISIBLE
        titleView.text = getString(R.string.cms_mine_user_info_title)
        // The !! makes a missing container_layout fail here, and populateSettings needs binding to
        // be set before it runs.
        binding = ActivityCmsUserInfoBinding.bind(
            contentLayout.findViewById<View>(R.id.container_layout)!!
        )
    }

    override fun afterInit() {
        super.afterInit()
        populateSettings()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    protected fun populateSettings() {
        // The local copy lets the null check smart-cast. With no user info, no rows are set at
        // all.
        val userInfo = userInfo

        if (userInfo != null) {
            // Builds seven rows in this order: photo, name, company, company id, real name, email
            // and phone. Only the photo row and the phone row get a click lambda. The photo row's
            // lambda passes its argument on as the "HEADIMGURL" extra.
            val ns = arrayOf(
                CmsMineInfoSetOperator(
                    R.string.cms_mine_setting_user_img,
                    true,
                    false,
                    true,
                    userInfo.iconUrl
                ) { ActivityLauncher.start(this, CmsUserHeadImgAct::class.java, arrayOf("HEADIMGURL" to it)) },
                CmsMineInfoSetOperator(
                    R.string.cms_mine_setting_user_name,
                    false,
                    true,
                    false,
                    userInfo.userName
                ),
                CmsMineInfoSetOperator(
                    R.string.cms_mine_setting_user_company,
                    false,
                    true,
                    false,
                    userInfo.userCompany
                ),
                CmsMineInfoSetOperator(
                    R.string.cms_mine_setting_user_company_id,
                    false,
                    true,
                    false,
                    userInfo.companyId
                ),
                CmsMineInfoSetOperator(
                    R.string.cms_mine_setting_user_realname,
                    false,
                    true,
                    false,
                    userInfo.userRealName
                ),
                CmsMineInfoSetOperator(
                    R.string.cms_mine_setting_user_email,
                    false,
                    true,
                    false,
                    userInfo.userEmail
                ),
                CmsMineInfoSetOperator(
                    R.string.cms_mine_setting_user_phone,
                    false,
                    true,
                    true,
                    userInfo.userPhone
                ) {
                    // Reads countryCode and userPhone through the property again rather than from
                    // the local captured when the rows were built.
                    showPhoneVerification(
                        this@CmsUserInfoAct.userInfo?.countryCode,
                        this@CmsUserInfoAct.userInfo?.userPhone
                    )
                }
            )

            // populateSettings runs again after each handled event, so the layout receives the
            // updated values.
            binding.infoSetLayout.setItems(ns)
        }
    }

    fun showPhoneVerification(countryCode: String?, phone: String?) {
        // A null or empty phone skips the dialog and opens the confirm screen directly, passing
        // the user info.
        if (phone.isNullOrEmpty()) {
            ActivityLauncher.start(
                this,
                CmsUserChangePhoneConfirmAct::class.java,
                arrayOf("USERINFO" to userInfo)
            )
        }else{
            val dia = PhoneChangeDialog(this)
            var phoneEnd = phone
            // Mask the middle digits of mainland China numbers
            if (countryCode == "86" && phone.length >= 7) {
                // For example, "12345678901" becomes "123" + "****" + "8901". Numbers with other
                // country codes, or shorter than 7 characters, stay unmasked.
                phoneEnd = phone.substring(0,3)+"****"+phone.substring(7)
            }
            // Displayed as "+<code> <number>", for example "+86 123****8901".
            dia.showCurrentPhone("+${countryCode} ${phoneEnd}")
            dia.clickListener = object : PhoneChangeDialog.ClickCallback{
                // Confirming opens the phone check screen with the same "USERINFO" extra.
                override fun onConfirm() {
                    //跳转phone conformation
                    ActivityLauncher.start(this@CmsUserInfoAct, CmsUserChangePhoneCheckAct::class.java, arrayOf("USERINFO" to userInfo))
                }
                override fun cancel() {
                }
            }
            dia.show()

        }
    }


    /**
     * Delivered on the main thread because it rebuilds views. Event types other than the two
     * checked below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun updateCurrentPhoneInfo(userInfoEvent: CmsMineUsrInfoEvent) {
        var type = userInfoEvent.type
        if(type == CmsMineUsrInfoEvent.SECURITY_PAGE_TYPE) {
            Logger.getInstance().log("updateCurrentPhoneInfo  ${userInfoEvent?.phoneNum}")
            // orEmpty turns null event values into empty strings, because these fields are
            // non-null.
            userInfo?.userPhone = userInfoEvent.phoneNum.orEmpty()
            userInfo?.countryCode = userInfoEvent.countryCode.orEmpty()
            populateSettings()
        }else if(type == CmsMineUsrInfoEvent.USER_PHOTO_PAGE_TYPE){
            Logger.getInstance().log("updateCurrentPhoneInfo  ${userInfoEvent?.photoUrl}")
            // The photo URL is normalized by ImageLoaderManager before it is stored and shown.
            userInfo?.iconUrl = ImageLoaderManager.normalizeUrl(userInfoEvent.photoUrl)
            populateSettings()
        }
    }
}
