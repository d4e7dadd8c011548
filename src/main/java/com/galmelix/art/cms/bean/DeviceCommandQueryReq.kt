/*
 * Pairs a command with the device ids it targets; the only constructor requires both.
 */
package com.galmelix.art.cms.bean

import java.util.ArrayList

class DeviceCommandQueryReq {
    /**
     * 查询的设备id列表
     */
    var devices: ArrayList<Int>

    constructor(devices: ArrayList<Int>, command: String) {
        this.devices = devices
        this.command = command
    }

    /**
     * 要查询的指令
     */
    var command: String
}
