/*
 * Serializable, selectable screenshot record for one device, where url is the only nullable field.
 */
package com.galmelix.art.cms.bean.vo

import com.galmelix.art.cms.bean.SelectAble

import java.io.Serializable

class DeviceScreenShot : Serializable, SelectAble {
    var deviceId: Int = 0
    var mac: String = ""
    var name : String = ""
    var status: String = ""
    var url: String? = ""
    override var isSelected = false

}
