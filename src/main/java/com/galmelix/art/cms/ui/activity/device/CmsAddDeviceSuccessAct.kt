/*
 * Shows the confirmation after a device is bound, with two choices: scan another device or go back
 * to the main screen. Both choices end in finish, which is overridden to post refresh events on
 * two LiveEventBus channels before the page closes. The confirm button also posts 1 on the
 * fragment-switch channel.
 */
package com.galmelix.art.cms.ui.activity.device

import com.galmelix.art.cms.R
import com.galmelix.art.cms.databinding.ActivityCmsAddDeviceSuccessBinding
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.ui.activity.scan.ScanActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import unnamed.click
import unnamed.runDelayed
import kotlin.random.Random

class CmsAddDeviceSuccessAct : BaseCmsAct() {
    private lateinit var binding: ActivityCmsAddDeviceSuccessBinding

    override fun getLayoutId(): Int = R.layout.activity_cms_add_device_success

    /**
     * Each post carries a new random Long, so receivers get a fresh value each time; the number
     * itself carries no data.
     */
    private fun notifyRefresh() {
        LiveEventBus
            .get<Long>("CMS_HOME_REFRESH_FRAG")
            .post(Random.nextLong())
        LiveEventBus
            .get<Long>("CMS_DEVICE_GROUP_REFRESH")
            .post(Random.nextLong())
    }

    override fun initContentView() {
        initWhiteActionBar()
        titleView.setText(R.string.cms_btn_add_gallery)
        binding = ActivityCmsAddDeviceSuccessBinding.bind(contentLayout.findViewById(R.id.main_container)!!)
    }

    override fun afterInit() {
        super.afterInit()

        binding.btnContinueAdd.click {
            // The scanner opens only inside the block passed to the permission request. This page
            // then closes after 1000 ms, which also posts the refresh events.
            requestPermissionsIfNeeded(arrayOf(android.Manifest.permission.CAMERA)) {
                ScanActivity.launch(this)
                // close this page shortly after the scanner has been opened
                runDelayed(1000) {
                    finish()
                }
            }
        }

        binding.btnOkAdd.click {
            LiveEventBus
                .get<Int>("CMS_MAIN_ACT_SWITCH_FRAG_INDEX")
                .post(1)
            finish()
        }
    }

    /**
     * Because this is an override, every call to finish on this page posts the refresh events
     * first, not only the two button paths.
     */
    override fun finish() {
        notifyRefresh()
        super.finish()
    }
}
