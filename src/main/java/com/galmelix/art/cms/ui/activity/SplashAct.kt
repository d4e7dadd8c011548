/*
 * Launch screen that shows a privacy dialog until the user agrees, saving the agreement in
 * preferences; declining closes the app screen. After agreement, a background thread sets up crash
 * reporting, the init helper and PESdk and clears the upload folder, while the main thread waits
 * two seconds, then opens CmsMainAct and finishes.
 */
package com.galmelix.art.cms.ui.activity

import android.view.View
import com.galmelix.art.cms.R
import com.galmelix.art.cms.ui.custom.DialogFactory
import com.galmelix.hzx.pesdk.core.PESdk
import com.galmelix.hzx.pesdk.utils.FileUtil
import com.tencent.bugly.crashreport.CrashReport
import unnamed.ActivityUtils
import unnamed.ApiProvider
import unnamed.CmsPreferences
import unnamed.DelayUtils
import unnamed.InitHelperProvider
import unnamed.ManifestUtils

/**
 * 欢迎页
 */
class SplashAct : BaseCmsAct(), ApiProvider, InitHelperProvider {

    override fun initContentView() {
        topLayout.visibility = View.GONE
        initWhiteActionBar()

        checkPrivacy()
    }

    private fun checkPrivacy() {
        // Defaults to false, so a first launch always shows the dialog.
        val hasAgree = CmsPreferences.getInstance().getBoolean("CMS_SP", "AGREE_PRIVACY", false)
        if (!hasAgree) {
            DialogFactory(this).showPrivacyDialog({
                finish()
            }) {
                it.dismiss()
                CmsPreferences.getInstance().putBoolean("CMS_SP", "AGREE_PRIVACY", true)
                startMainWithDelay()
            }
        } else {
            startMainWithDelay()
        }
    }

    private fun startMainWithDelay() {

        // The two-second delay below does not wait for this thread, so the main screen can open
        // before setup ends.
        Thread {
            CrashReport.initCrashReport(DelayUtils.getAppContext(this), ManifestUtils.getMetaValue(this, "BUGLY_APPID"), false)
            initHelper.initialize()
            PESdk.init(DelayUtils.getAppContext(this), "", "")
            FileUtil.cleanUploadFolder(DelayUtils.getAppContext(this))
        }.start()

        DelayUtils.runDelayed(this, 2000L) {
            ActivityUtils.startActivity(this, CmsMainAct::class.java)
            finish()
        }
    }

    override fun handleBackPress(): Boolean {
        // Returning false leaves the back press to the base class.
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_launcher
    }
}
