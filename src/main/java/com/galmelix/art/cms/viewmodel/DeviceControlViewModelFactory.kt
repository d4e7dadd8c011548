package com.galmelix.art.cms.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.galmelix.art.cms.bean.vo.Device
import com.galmelix.art.cms.bean.vo.DeviceCommand

/**
 * Builds the CmsDeviceControlViewModel of a remote-control screen for its command and devices.
 */
class DeviceControlViewModelFactory(
    private val type: DeviceCommand,
    private val devices: List<Device>
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CmsDeviceControlViewModel(type, devices) as T
    }
}
