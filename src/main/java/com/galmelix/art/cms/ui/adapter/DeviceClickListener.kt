/*
 * Callback for selecting or removing a Device at a list position.
 */
package com.galmelix.art.cms.ui.adapter

import com.galmelix.art.cms.bean.vo.Device

interface DeviceClickListener {

    fun onDeviceSelect(data: Device, pos: Int)
    fun onDeviceRemove(data: Device, pos: Int)
}
