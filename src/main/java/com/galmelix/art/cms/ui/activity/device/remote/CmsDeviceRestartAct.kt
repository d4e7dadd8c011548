/*
 * Sends the system-reboot command to the devices from the "ARRAY" extra. The lazily built view
 * model pairs DeviceCommand.SA_SYSTEM_REBOOT with that list. The restart button calls
 * resendCommand directly, with no confirmation step. Each result shows a success toast and then
 * closes the screen.
 */
package com.galmelix.art.cms.ui.activity.device.remote

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.vo.Device
import com.galmelix.art.cms.bean.vo.DeviceCommand
import com.galmelix.art.cms.databinding.ActivityCmsRestartDeviceBinding
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.viewmodel.CmsDeviceControlViewModel
import com.galmelix.art.cms.viewmodel.DeviceControlViewModelFactory
import unnamed.ContextUtils
import unnamed.ToastUtils3
import unnamed.setDebounceClick

class CmsDeviceRestartAct : BaseCmsAct() {

    private lateinit var binding: ActivityCmsRestartDeviceBinding

    override val viewModel: CmsDeviceControlViewModel by viewModels {
        DeviceControlViewModelFactory(DeviceCommand.SA_SYSTEM_REBOOT, getDeviceListFromIntent())
    }

    /**
     * An absent or non-List extra gives an empty device list.
     */
    private fun getDeviceListFromIntent(): List<Device> {
        return intent.getSerializableExtra("ARRAY") as? List<Device> ?: emptyList()
    }

    private fun showSuccessToast(rp: Pair<*, String?>) {
        ToastUtils3.showToast(
            rp.second, ContextCompat.getDrawable(ContextUtils.getContext(this), R.mipmap.ic_pop_success)
        )
        // finish is passed to ContextUtils.delay with 2000L instead of being called directly, so
        // the toast is raised first.
        ContextUtils.delay(this, 2000L) {
            finish()
        }
    }

    override fun afterInit() {
        super.afterInit()
        // binding comes from initContentView, so this relies on that method having run first.
        binding.btnRestart.setDebounceClick {
            viewModel.resendCommand()
        }
    }

    override fun initContentView() {
        titleView.text = DeviceCommand.SA_SYSTEM_REBOOT.title
        initWhiteActionBar()
        binding = ActivityCmsRestartDeviceBinding.bindView(contentLayout.findViewById(R.id.main_container)!!)
        viewModel.resultLiveData.observe(this) {
            showSuccessToast(it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cms_restart_device
    }
}
