/*
 * Lets the user set one volume level for a list of devices passed in the launching intent, and
 * sends it as a volume command. The view model is built lazily from that device list.
 * initContentView binds the views, and afterInit then wires the touch and OK handlers, registers
 * observers and starts the query. The observer fills the bar and text from the devices' reported
 * volumes. The OK button sends the bar's current progress, and the result message is shown as a
 * toast.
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
import com.galmelix.art.cms.databinding.ActivityCmsVolumeControlBinding
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.viewmodel.CmsDeviceControlViewModel
import com.galmelix.art.cms.viewmodel.DeviceControlViewModelFactory
import unnamed.ContextUtils
import unnamed.ToastUtils
import unnamed.singleClick

class CmsDeviceVolumeControlAct : BaseCmsAct() {

    /**
     * Returns an empty list when the "ARRAY" extra is missing or is not a List, so the factory
     * always gets a non-null list.
     */
    private fun devices(): List<Device> {
        @Suppress("UNCHECKED_CAST")
        return intent.getSerializableExtra("ARRAY") as? List<Device> ?: emptyList()
    }

    /**
     * Created lazily, so devices() is read on first access to viewModel, not when the activity is
     * constructed.
     */
    override val viewModel: CmsDeviceControlViewModel by viewModels {
        DeviceControlViewModelFactory(DeviceCommand.SA_VOLUME_CONTROL, devices())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cms_volume_control
    }

    private var touchY = 0f
    private lateinit var binding: ActivityCmsVolumeControlBinding
    override fun initContentView() {
        titleView.text = DeviceCommand.SA_VOLUME_CONTROL.title
        initWhiteActionBar()
        // afterInit uses binding, so this bind must run before it.
        binding = ActivityCmsVolumeControlBinding.bind(contentLayout.findViewById<View>(R.id.main_container)!!)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun afterInit() {
        super.afterInit()
        binding.btnOk.singleClick {
            viewModel.sendVolumeCommand(binding.volumeBar.progress)
        }
        // Returning true consumes every event, so the bar's own drag handling never runs and only
        // this mapping sets the value.
        binding.volumeBar.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    touchY = event.y
                    updateVolumeFromTouch()
                }
            }
            return@setOnTouchListener true
        }
        viewModel.commandInfoListLiveData.observe(this) {
            // Show the shared volume only when every device reports the same value
            if (it.filter { info -> info.volume == it.lastOrNull()?.volume }.size == it.size) {
                binding.volumeText.text = (it.lastOrNull()?.volume ?: 0).toString()
                binding.volumeBar.progress = it.lastOrNull()?.volume ?: 0
            } else {
                binding.volumeText.text = 50.toString()
                binding.volumeBar.progress = 50
            }
            // The controls stay hidden until the first query result arrives.
            binding.volumeGroup.isVisible = true
        }
        viewModel.resultLiveData.observe(this) {
            ToastUtils.showToast(it.second, ContextCompat.getDrawable(ContextUtils.getContext(this), R.mipmap.ic_pop_success))
        }
        // Runs after both observers are registered, so its results reach them.
        viewModel.queryCommandInfo()
    }

    private fun updateVolumeFromTouch() {
        // Measured from the bottom of the bar: with height 200 and touchY 50 the ratio is 0.75 and
        // progress is 75.
        val ratio = (binding.volumeBar.height - touchY) / binding.volumeBar.height
        binding.volumeBar.progress = (ratio * 100).toInt()
        // The text reads back the bar's progress, so it shows the value the bar accepted.
        binding.volumeText.text = binding.volumeBar.progress.toString()
    }

}
