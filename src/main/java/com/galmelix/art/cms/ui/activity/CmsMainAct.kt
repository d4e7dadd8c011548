/*
 * Hosts the four bottom tabs (home, programs, devices, mine) on top of BaseTabAct and adds
 * app-update checks and exit handling. afterInit subscribes to an event-bus channel that switches
 * tabs by index, to the view model's page count that drives the dot on the fourth tab, and to
 * update info handed to the lazily built AppUpdater, then requests an update check. The page count
 * is reloaded on every resume and tab change. A blocked install leads to a permission request, and
 * returning from the unknown-sources setting retries the install in onActivityResult.
 */
package com.galmelix.art.cms.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.CmsRequestCode
import com.galmelix.art.cms.bean.vo.TabFragment
import com.galmelix.art.cms.service.CmsUploadService
import com.galmelix.art.cms.ui.custom.DialogFactory
import com.galmelix.art.cms.ui.fragment.CmsGroupListFrag
import com.galmelix.art.cms.ui.fragment.CmsHomeFrag
import com.galmelix.art.cms.ui.fragment.CmsMineFrag
import com.galmelix.art.cms.ui.fragment.CmsProgramListFrag
import com.galmelix.art.cms.viewmodel.CmsMainModel
import com.common.update.AppUpdater
import com.jeremyliao.liveeventbus.LiveEventBus
import unnamed.AppUpdateConfig
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 主页面（tab）
 */
class CmsMainAct : BaseTabAct(), AppUpdater.UpdateListener {

    companion object {
        var busyFlag = AtomicBoolean(false)

        fun start(activity: Activity) {
            val intent = Intent(activity, CmsMainAct::class.java)
            // REORDER_TO_FRONT brings an existing instance of this activity to the front instead
            // of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            activity.startActivity(intent)
        }
    }

    /**
     * Built on first use, either an update check or an install retry, and registers this activity
     * so onInstallBlocked is called back.
     */
    private val helper by lazy {
        AppUpdater.Builder(this).apply {
            setListener(this@CmsMainAct)
        }.build()
    }
    override val viewModel by viewModels<CmsMainModel>()

    override fun onInstallBlocked() {
        requestPermissionsIfNeeded(
            arrayOf(
                Manifest.permission.REQUEST_INSTALL_PACKAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            // Asks for installs from unknown sources; the return from that setting
            // (GET_UNKNOWN_APP_SOURCES) retries.
            rationaleCallback(listOf(PermissionType.INSTALL_APK))
        }
    }

    override fun initContentView() {

        // The background is set before super builds the tab and fragment views.
        contentLayout.setBackgroundColor(Color.WHITE)
        super.initContentView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                CmsRequestCode.OTHER_LOGIN -> {
                    // A successful login refreshes only the tab now shown, chosen by the type of
                    // its content; the mine tab gets no refresh.
                    if (currentFragment?.content is CmsHomeFrag) {
                        (currentFragment?.content as? CmsHomeFrag)?.reload()
                    } else if (currentFragment?.content is CmsProgramListFrag) {
                        (currentFragment?.content as? CmsProgramListFrag)?.refreshList()
                    } else if (currentFragment?.content is CmsGroupListFrag) {
                        (currentFragment?.content as? CmsGroupListFrag)?.refreshList()
                    }
                }
            }
        }

        // The return from the unknown-sources setting (request GET_UNKNOWN_APP_SOURCES) retries the
        // install, whatever its result code.
        if (requestCode == CmsRequestCode.GET_UNKNOWN_APP_SOURCES) {
            // Can be the first use of helper if no update has been checked in this instance yet.
            helper.installDownloadedApk()
        }
    }

    override fun afterInit() {
        super.afterInit()

        // Posting 1 while tab 0 shows selects the programs tab; posting the current index does
        // nothing, and an index such as 7 is dropped by getOrNull.
        LiveEventBus.get("CMS_MAIN_ACT_SWITCH_FRAG_INDEX", Int::class.java).observe(this) { switchIndex ->
            if (currentFragment?.layoutLevel != switchIndex) {
                fragments.getOrNull(switchIndex)?.let {
                    selectFragment(it)
                }
            }
        }

        viewModel.pageLiveData.observe(this, Observer {
            // Index 3 relies on the list order in createTabFragments, where the mine tab is
            // fourth.
            fragments[3].updateDotView(it)
        })


        viewModel.updateLiveData.observe(this) { info ->
            helper.checkUpdate(AppUpdateConfig(info).apply {
                // The app name is added to the update config before it reaches the updater.
                setAppName(getString(R.string.app_name))
            })
        }

        viewModel.checkUpdate()
    }

    fun hideTabBar(hide: Boolean) {
        tabContainer.visibility = if (hide) View.GONE else View.VISIBLE
        // The !! throws if activity_cms_main has no tab_divider view.
        findViewById<View>(R.id.tab_divider)!!.visibility = if (!hide) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadPageCount()
    }


    override fun createTabFragments(): List<TabFragment> {
        // The list position of each entry matches its first argument, and both the event-bus
        // switch index and fragments[3] depend on this order.
        val tabWrappers: MutableList<TabFragment> = mutableListOf(
            TabFragment(0, "首页", R.mipmap.ic_tab_home_focus, R.mipmap.ic_tab_home_unfocus, CmsHomeFrag(), onTabSelected),
            TabFragment(1, "节目", R.mipmap.ic_tab_program_focus, R.mipmap.ic_tab_program_unfocus, CmsProgramListFrag(), onTabSelected),
            TabFragment(2, "设备", R.mipmap.ic_tab_gallery_focus, R.mipmap.ic_tab_gallery_unfocus, CmsGroupListFrag(), onTabSelected),
            TabFragment(3, "我的", R.mipmap.ic_tab_main_focus, R.mipmap.ic_tab_main_unfocus, CmsMineFrag(), onTabSelected)
        )
        return tabWrappers
    }

    override fun onTabPositionChanged(position: Int) {
        Log.e("onTabChanged", "$position")
        viewModel.loadPageCount()
    }

     /**
      * Passed to every TabFragment, so tapping a tab selects that tab's fragment.
      */
     private val onTabSelected: (TabFragment) -> Unit = {selectFragment(it)}

    override fun handleBackPress(): Boolean {

        if (CmsUploadService.isUploading()) {
            // While an upload runs, back opens a confirm dialog; only confirming stops the upload
            // and closes the activity.
            DialogFactory(this).showNoticeDialog(
                getString(R.string.cms_notice_uploading_exit_title),
                getString(R.string.cms_notice_uploading_exit),
                getString(R.string.cms_cancel),
                getString(R.string.cms_sure),
                false
            ) {
                it.dismiss()
                CmsUploadService.stopUpload()
                finish()
            }
            return true
        }

        // The base class gets the press first; only if it declines does the double-back exit run,
        // and true is returned either way so the system default never runs.
        val handle = super.handleBackPress()
        if (!handle) {
            exitOnDoubleBack()
        }
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cms_main
    }

    override val tabContainerId: Int
        get() = R.id.tabContainer

    override val fragContainerId: Int
        get() = R.id.main_fragment_container
}
