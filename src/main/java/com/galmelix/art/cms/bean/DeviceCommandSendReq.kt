/*
 * Carries a command and its target device ids, both set in init. Optional settings such as light,
 * volume and the on and off times stay null unless assigned.
 */
package com.galmelix.art.cms.bean

import java.util.ArrayList

class DeviceCommandSendReq(devices: ArrayList<Int>, command: String) {
    /**
     * 发送指令的设备id列表
     */
    var devices: ArrayList<Int>
    var light:Int?=null

    /**
     * 要发送的指令
     */
    var command: String
    var autoLight:Boolean?=null
    var offTime:String?=null
    var onTime:String?=null
    var volume:Int?=null
    var autoTimer:Boolean?=null
    var days:String?=null

    init {
        this.devices = devices
        this.command = command
    }
}
