/*
 * Holds three integer counts, idle, offline and play, each starting at zero.
 */
package com.galmelix.art.cms.bean.vo

import java.io.Serializable

class DeviceStatus : Serializable {
    var idle : Int = 0
    var offline : Int = 0
    var play : Int = 0
}
