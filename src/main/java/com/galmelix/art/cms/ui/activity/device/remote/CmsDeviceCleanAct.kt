package com.galmelix.art.cms.ui.activity.device.remote

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.vo.Device
import com.galmelix.art.cms.bean.vo.DeviceCommand
import com.galmelix.art.cms.databinding.ActivityCmsCleanDeviceBinding
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.ui.custom.DialogFactory
import com.galmelix.art.cms.viewmodel.CmsDeviceControlViewModel
import com.galmelix.art.cms.viewmodel.DeviceControlViewModelFactory
import unnamed.ContextUtils
import unnamed.ToastUtils3
import unnamed.setDebounceClickWith

class CmsDeviceCleanAct : BaseCmsAct() {

    private lateinit var binding: ActivityCmsCleanDeviceBinding

    /**
     * Built lazily on first access, so the intent is read then, not at construction.
     */
    override val viewModel: CmsDeviceControlViewModel by viewModels {
        DeviceControlViewModelFactory(DeviceCommand.SA_CLEAN_CACHE, getDeviceListFromIntent())
    }

    private fun getDeviceListFromIntent(): List<Device> {
        // A missing extra or one that is not a list gives an empty list, so the view model gets no
        // devices and the screen does not crash.
        return intent.getSerializableExtra("ARRAY") as? List<Device> ?: emptyList()
    }

    private fun showSuccessToast(rp: Pair<*, String?>) {
        ToastUtils3.showToast(
            rp.second, ContextCompat.getDrawable(ContextUtils.getContext(this), R.mipmap.ic_pop_success)
        )
    }

    override fun afterInit() {
        binding.btnClean.setDebounceClickWith(this) { act ->
            DialogFactory(act).showNoticeDialog(
                title = DeviceCommand.SA_CLEAN_CACHE.title,
                content = getString(R.string.cms_operator_restart_notice),
                rightBtnText = getString(R.string.cms_btn_clean)
            ) {
                // The dialog is closed before the clean command is sent, so it cannot be confirmed
                // twice.
                it.dismiss()
                viewModel.resendCommand()
            }
        }
        super.afterInit()
    }


    override fun initContentView() {
        titleView.text = DeviceCommand.SA_CLEAN_CACHE.title
        setupActionBar()
        // afterInit reads this lateinit binding, so initContentView must run first or the access
        // throws.
        binding = ActivityCmsCleanDeviceBinding.bind(contentContainer.findViewById(R.id.main_container))
        // Tied to this activity's lifecycle, so no toast is shown after it is destroyed.
        viewModel.resultLiveData.observe(this) {
            showSuccessToast(it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cms_clean_device
    }
}
