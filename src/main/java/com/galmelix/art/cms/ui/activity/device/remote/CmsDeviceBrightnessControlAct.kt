/*
 * Lets the user set brightness for the devices passed in the launching intent, either as automatic
 * mode through the switch or as a manual level from a vertical progress bar. On start it asks the
 * view model for the devices' current settings. The observer fills the controls and only then
 * makes the root layout visible. The switch listener sends a command only while that layout is
 * visible, and the observer sets the switch before revealing it. Both the switch and the OK button
 * send the switch state together with the bar's current progress.
 */
package com.galmelix.art.cms.ui.activity.device.remote

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.vo.Device
import com.galmelix.art.cms.bean.vo.DeviceCommand
import com.galmelix.art.cms.bean.vo.DeviceCommandInfo
import com.galmelix.art.cms.databinding.ActivityCmsBrightnessControlBinding
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.viewmodel.CmsDeviceControlViewModel
import com.galmelix.art.cms.viewmodel.DeviceControlViewModelFactory
import unnamed.ToastUtils3
import unnamed.click
import unnamed.ctx

class CmsDeviceBrightnessControlAct : BaseCmsAct() {
    /**
     * Created lazily on first access, bound to the light-control command and to the device list
     * read from the intent.
     */
    override val viewModel: CmsDeviceControlViewModel by viewModels {
        DeviceControlViewModelFactory(
            DeviceCommand.SA_LIGHT_CONTROL,
            getDeviceList()
        )
    }
    private lateinit var binding: ActivityCmsBrightnessControlBinding
    override fun getLayoutId() = R.layout.activity_cms_brightness_control
    /**
     * Last touch y inside the bar, in the bar's own coordinates, read by updateProgressFromTouch.
     */
    private var touchY = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun afterInit() {
        super.afterInit()
        // Turning automatic mode on disables the manual controls, and turning it off enables them
        // again.
        binding.ivSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            binding.pbProgress.isEnabled = !isChecked
            binding.tvPbValue.isEnabled = !isChecked
            binding.btnOk.isEnabled = !isChecked
            if (binding.rootLayout.isVisible) {
                viewModel.sendLightCommand(isChecked, binding.pbProgress.progress)
            }
        }
        binding.btnOk.click {
            viewModel.sendLightCommand(binding.ivSwitch.isChecked, binding.pbProgress.progress)
        }
        // Returning true consumes every event, so the bar's own touch handling never runs.
        // Progress follows the finger on down and move, and release is ignored.
        binding.pbProgress.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    touchY = event.y
                    updateProgressFromTouch()
                }
            }
            return@setOnTouchListener true
        }
        viewModel.commandInfoListLiveData.observe(this) {
            val list = arrayListOf<DeviceCommandInfo>()
            it.forEach { bean ->
                if (bean.auto == it.firstOrNull()?.auto && bean.light == it.firstOrNull()?.light) {
                    list.add(bean)
                }
            }
            // The stored values are shown only when all devices agree. For lights of 30 and 70,
            // one of two entries matches, so the controls fall back to off and 50. An empty list
            // also counts as agreeing, which gives off and 0.
            if (list.size == it.size) {
                binding.ivSwitch.isChecked = it.firstOrNull()?.auto ?: false
                binding.tvPbValue.text = (it.firstOrNull()?.light ?: 0).toString()
                binding.pbProgress.progress = it.firstOrNull()?.light ?: 0
            } else {
                binding.ivSwitch.isChecked = false
                binding.tvPbValue.text = "50"
                binding.pbProgress.progress = 50
            }
            // These are applied here as well because setting isChecked to its current value does
            // not fire the change listener.
            binding.pbProgress.isEnabled = !binding.ivSwitch.isChecked
            binding.tvPbValue.isEnabled = !binding.ivSwitch.isChecked
            binding.btnOk.isEnabled = !binding.ivSwitch.isChecked
            binding.rootLayout.visibility = View.VISIBLE
        }
        viewModel.resultLiveData.observe(this) {
            ToastUtils3.show(it.second, ContextCompat.getDrawable(ctx, R.mipmap.ic_pop_success))
        }
        viewModel.queryCommandInfo()
    }

    override fun initContentView() {
        titleView.text = DeviceCommand.SA_LIGHT_CONTROL.title
        initWhiteActionBar()
        binding = ActivityCmsBrightnessControlBinding.bind(contentLayout.findViewById<View>(R.id.main_container)!!)
    }

    // The progress bar is vertical: touching higher up gives a higher value
    private fun updateProgressFromTouch() {
        // Height 200 and touchY 50 give (200 - 50) / 200 * 100 = 75. ProgressBar clamps touches
        // outside the bar to its range.
        val progress = (binding.pbProgress.height - touchY) / binding.pbProgress.height * 100
        binding.pbProgress.progress = progress.toInt()
        binding.tvPbValue.text = binding.pbProgress.progress.toString()
    }

    private fun getDeviceList(): List<Device> {
        // A missing extra or one of the wrong type yields an empty list. The cast does not check
        // the element type.
        return intent.getSerializableExtra("ARRAY") as? List<Device> ?: emptyList()
    }
}
