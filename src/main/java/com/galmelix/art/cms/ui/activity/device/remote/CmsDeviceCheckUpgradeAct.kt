/*
 * Checks whether the devices passed in the intent need a system upgrade and lets the user send the
 * upgrade command. It queries the view model for each device's status, then shows a message built
 * from the results and reveals the layout. The check button resends the command through the view
 * model, and each result is shown as a toast.
 */
package com.galmelix.art.cms.ui.activity.device.remote

import android.view.View
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.vo.Device
import com.galmelix.art.cms.bean.vo.DeviceCommand
import com.galmelix.art.cms.databinding.ActivityCmsCheckUpgradeDeviceBinding
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.viewmodel.CmsDeviceControlViewModel
import com.galmelix.art.cms.viewmodel.DeviceControlViewModelFactory
import unnamed.ToastUtils3
import unnamed.click
import unnamed.ctx

class CmsDeviceCheckUpgradeAct : BaseCmsAct() {
    override val viewModel: CmsDeviceControlViewModel by viewModels {
        DeviceControlViewModelFactory(
            DeviceCommand.SA_SYSTEM_UPGRADE,
            getDeviceList()
        )
    }
    private lateinit var binding: ActivityCmsCheckUpgradeDeviceBinding
    override fun getLayoutId(): Int = R.layout.activity_cms_check_upgrade_device

    override fun initContentView() {
        titleView.text = getString(R.string.cms_title_check_upgrade_device)
        initWhiteActionBar()
        binding = ActivityCmsCheckUpgradeDeviceBinding.bind(contentLayout.findViewById<RelativeLayout>(R.id.main_container)!!)
    }

    override fun afterInit() {
        super.afterInit()
        binding.btnCheck.click {
            viewModel.resendCommand()
        }
        viewModel.resultLiveData.observe(this) {
            ToastUtils3.show(it.second, ContextCompat.getDrawable(ctx, R.mipmap.ic_pop_success))
        }
        viewModel.commandInfoListLiveData.observe(this) {
            // flag stays true unless some entry has isNewest == false. A null isNewest counts as
            // up to date.
            var flag = true
            it.forEach { bean ->
                if (bean.isNewest == false) {
                    flag = false
                }
            }
            // The branch is chosen by the device count from the intent, not by the result list.
            // One outdated device shows its current and latest version names, several devices show
            // a general message, and otherwise the button is disabled.
            binding.tvTitle.text = if (getDeviceList().size == 1 && !flag) {
                String.format(getString(R.string.cms_single_need_upgrade), it.firstOrNull()?.currentVersionName ?: "", it.firstOrNull()?.lastVersionName ?: "")
            } else if (getDeviceList().size > 1 && !flag) {
                getString(R.string.cms_multi_need_upgrade)
            } else {
                binding.btnCheck.isEnabled = false
                getString(R.string.cms_not_need_upgrade)
            }
            binding.rootLayout.visibility = View.VISIBLE
        }
        viewModel.queryCommandInfo()
    }

    private fun getDeviceList(): List<Device> {
        // The intent is read again on each call. A missing or mistyped extra gives an empty list,
        // which leads to the no-upgrade branch.
        return intent.getSerializableExtra("ARRAY") as? List<Device> ?: emptyList()
    }
}
