/*
 * Wraps DeviceScreenShot records with a sequence number, status, session id and type; res starts
 * as an empty list.
 */
package com.galmelix.art.cms.bean.vo

import java.io.Serializable
import java.util.ArrayList

class DeviceScreenShotRes : Serializable {
    var sn : Int = 0
    var res : ArrayList<DeviceScreenShot> = arrayListOf()
    var status : String = ""
    var sessionId : String = ""
    var type : String = ""
}
