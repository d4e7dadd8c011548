/*
 * Serializable holder for device command data; every field is nullable and starts as null, an
 * empty string or false, and keeps that value when a payload omits it.
 */
package com.galmelix.art.cms.bean.vo

import java.io.Serializable
import com.fasterxml.jackson.annotation.JsonProperty

class DeviceCommandInfo : Serializable {
    var appDevice : AppDevice? = null
    var auto : Boolean? = null
    var content : String? = null
    var currentVersionName : String? = null
    /**
     * Pins the JSON key for this property to isNewest.
     */
    @JsonProperty("isNewest")
    var isNewest : Boolean? = null
    var lastVersionName : String? = null
    var light : Int? = null
    var volume : Int? = null
    var powerOnDate : String? = ""
    var powerOffDate : String? = ""
    var timePowerConfig : String? = ""
    var powerEnable : Boolean? = false
}
