package com.galmelix.art.cms.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.galmelix.art.cms.bean.vo.Device

/**
 * Builds the CmsScreenShotViewModel for the devices whose screenshots are shown.
 */
class DeviceScreenShotViewModelFactory(private val devices: List<Device>) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CmsScreenShotViewModel(devices) as T
    }
}
