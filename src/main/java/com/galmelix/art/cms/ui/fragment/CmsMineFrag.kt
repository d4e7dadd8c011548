/*
 * Shows the user's profile page: menu rows for messages, security and feedback, a head image, the
 * nickname and organisation, and a logout button. initContentView first fills in defaults and then
 * subscribes to the view model's LiveData. onResume re-requests the profile each time the page is
 * shown. Each profile result updates the header and is stored in realBean. The security row and
 * the header click read realBean to build the CmsUserInfo passed under "USERINFO". Until a result
 * arrives, those screens receive a CmsUserInfo with default fields.
 */
package com.galmelix.art.cms.ui.fragment

import android.view.View
import androidx.fragment.app.viewModels
import com.galmelix.art.cms.R
import com.galmelix.art.cms.databinding.FragmentCmsMineBinding
import com.galmelix.art.cms.ui.activity.mine.feedback.CmsFeedBackAct
import com.galmelix.art.cms.ui.activity.mine.headphoto.CmsUserInfoAct
import com.galmelix.art.cms.ui.activity.mine.headphoto.bean.CmsUserInfo
import com.galmelix.art.cms.ui.activity.mine.headphoto.bean.CmsUserRealBean
import com.galmelix.art.cms.ui.activity.mine.security.CmsUserSecurityAct
import com.galmelix.art.cms.ui.custom.CmsMineItem
import com.galmelix.art.cms.ui.custom.DialogFactory
import com.galmelix.art.cms.viewmodel.CmsMsgListAct
import com.galmelix.art.cms.viewmodel.CmsUserViewModel
import com.task.force.commonacc.sdk.imageloader.ImageLoaderManager
import unnamed.ActivityNavigator
import unnamed.ErrorHandler
import unnamed.onClick
import unnamed.onClickWithActivity

class CmsMineFrag : BaseCmsFrag<FragmentCmsMineBinding>() {

    /**
     * Holds the latest bean from realBeanLiveData; it stays null until the first emission.
     */
    private var realBean: CmsUserRealBean? = null

    private val viewModelDelegate: Lazy<CmsUserViewModel> = viewModels()
    override val viewModel: CmsUserViewModel
        get() = viewModelDelegate.value

    override fun createBinding(): FragmentCmsMineBinding {
        return FragmentCmsMineBinding.bind(contentLayout.findViewById<View>(R.id.main_container)!!)
    }

    override fun initContentView() {
        super.initContentView()
        // initData sets the default rows and head image first, and bindObservers then attaches the
        // observers whose values replace those defaults.
        initData()
        bindObservers()
    }

    fun initData() {
        binding.run {
            msgItem.clickListener = {
                ActivityNavigator.startActivityFromFragment(
                    this@CmsMineFrag,
                    CmsMsgListAct::class.java
                )
            }
            // When no bean is stored yet, the CmsUserInfo keeps its defaults.
            securityItem.clickListener = {
                val mUserInfo = CmsUserInfo()
                getRealBean()?.let { bean ->
                    mUserInfo.userName = bean.nickname
                    // A null phoneCode falls back to "86".
                    mUserInfo.countryCode = bean.phoneCode ?: "86"
                    // A null photo is normalised as "", and a null result from normalizeUrl
                    // becomes "".
                    mUserInfo.iconUrl = ImageLoaderManager.normalizeUrl(bean.photo ?: "") ?: ""
                    mUserInfo.userCompany = bean.orgName
                    mUserInfo.companyId = bean.orgId
                    mUserInfo.userRealName = bean.username
                    mUserInfo.userEmail = bean.email
                    mUserInfo.userPhone = bean.phone
                }
                ActivityNavigator.startActivityFromFragment(
                    this@CmsMineFrag,
                    CmsUserSecurityAct::class.java,
                    "USERINFO" to mUserInfo
                )
            }
            feedbackItem.clickListener = {
                ActivityNavigator.startActivityFromFragment(
                    this@CmsMineFrag,
                    CmsFeedBackAct::class.java
                )
            }
            settingIcon.setImageResource(R.mipmap.ic_cms_mine_setting)

            // All rows start at 0. Only the message row is later updated, through countLiveData.
            msgItem.bind(CmsMineItem.MESSAGE, 0)
            securityItem.bind(CmsMineItem.COUNT_SECURITY, 0)
            feedbackItem.bind(CmsMineItem.FEED_BACK, 0)
            // Loading "" with a placeholder shows the default head icon until realBeanLiveData
            // supplies a photo.
            val ioader = ImageLoaderManager.getInstance(activity)
            ioader.placeholder(R.mipmap.cms_default_head_icon)
            ioader.load("")
            ioader.into(headImage)
        }
    }

    override fun onResume() {
        super.onResume()
        // The profile is fetched on every resume, not once, so the page reloads each time the user
        // returns to it.
        viewModel.fetchUserRealInfo()
        // Logout visibility reflects the login state at the time of resume.
        binding.btnExit.visibility = if (viewModel.isLoggedIn()) View.VISIBLE else View.GONE
    }

    fun setRealBean(realBean: CmsUserRealBean?) {
        this.realBean = realBean
    }

    fun getRealBean(): CmsUserRealBean? {
        return realBean
    }

    fun bindObservers() {
        viewModel.realBeanLiveData.observe(viewLifecycleOwner) { realBean ->
            val ioader = ImageLoaderManager.getInstance(activity)
            ioader.placeholder(R.mipmap.cms_default_head_icon)
            ioader.load(ImageLoaderManager.normalizeUrl(realBean.photo))
            ioader.into(binding.headImage)
            // Stored so that the click handlers build CmsUserInfo from the most recent profile.
            setRealBean(realBean)
            binding.nicknameView.text = realBean.nickname
            binding.orgName.text = realBean.orgName
        }
        // The message row is rebound with each new count.
        viewModel.countLiveData.observe(viewLifecycleOwner) { count ->
            binding.msgItem.bind(CmsMineItem.MESSAGE, count)
        }

        viewModel.errorLiveData.observe(viewLifecycleOwner) { error ->
            ErrorHandler.handle(error, requireContext())
        }
        binding.cmsUserInfoView.onClick {
            // Same mapping as the security row, but this opens the user-info screen.
            val mUserInfo = CmsUserInfo()
            getRealBean()?.let { bean ->
                mUserInfo.userName = bean.nickname
                mUserInfo.countryCode = bean.phoneCode ?: "86"
                mUserInfo.iconUrl = ImageLoaderManager.normalizeUrl(bean.photo ?: "") ?: ""
                mUserInfo.userCompany = bean.orgName
                mUserInfo.companyId = bean.orgId
                mUserInfo.userRealName = bean.username
                mUserInfo.userEmail = bean.email
                mUserInfo.userPhone = bean.phone
            }

            ActivityNavigator.startActivityFromFragment(
                this@CmsMineFrag,
                CmsUserInfoAct::class.java,
                "USERINFO" to mUserInfo
            )
        }
        // If the activity is null, the click does nothing.
        binding.btnExit.onClickWithActivity(activity) { act ->
            act?.let {
                DialogFactory(it).showNoticeDialog(
                    content = getString(R.string.logout_comfirm_tips),
                    title = getString(R.string.tips),
                    rightBtnText = getString(R.string.cms_btn_ok)
                ) {
                    // Here `it` is the dialog from the callback, not the activity. The dialog is
                    // dismissed before logout is requested.
                    it.dismiss()
                    viewModel.logout()
                }

            }
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_cms_mine
    }
}
