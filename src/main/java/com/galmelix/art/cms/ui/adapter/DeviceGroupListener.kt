/*
 * Callback for selecting or removing a DeviceGroup at a list position.
 */
package com.galmelix.art.cms.ui.adapter

import com.galmelix.art.cms.bean.vo.DeviceGroup

interface DeviceGroupListener {

    fun onGroupSelect(data: DeviceGroup, pos: Int)
    fun onGroupRemove(data: DeviceGroup, pos: Int)
}
