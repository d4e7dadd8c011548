/*
 * Entry screen for device screenshots that holds no view model. It reads the device list from the
 * "ARRAY" extra and, on a debounced button click, starts CmsDeviceListForScreenShotAct with that
 * list.
 */
package com.galmelix.art.cms.ui.activity.device.remote

import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.vo.Device
import com.galmelix.art.cms.databinding.ActivityCmsScreenShotDeviceBinding
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import unnamed.setDebounceClick
import unnamed.start

class CmsDeviceScreenShotAct : BaseCmsAct() {
    private lateinit var binding: ActivityCmsScreenShotDeviceBinding

    private fun getDeviceListFromIntent(): List<Device> {
        return intent.getSerializableExtra("ARRAY") as? List<Device> ?: emptyList()
    }

    override fun afterInit() {
        super.afterInit()
        binding.btnScreenShot.setDebounceClick {
            // The list is forwarded under the same "ARRAY" key that CmsDeviceListForScreenShotAct
            // reads. It is read again from the intent on each click.
            start(CmsDeviceListForScreenShotAct::class.java, "ARRAY" to getDeviceListFromIntent())
        }
    }

    override fun initContentView() {
        titleView.text = getString(R.string.cms_title_screen_shot_device)
        initWhiteActionBar()
        binding =
                ActivityCmsScreenShotDeviceBinding.bindView(contentLayout.findViewById(R.id.main_container)!!)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cms_screen_shot_device
    }
}
