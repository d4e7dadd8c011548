/*
 * Serializable record pairing a device id with a status string, both nullable with defaults.
 */
package com.galmelix.art.cms.bean.vo

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class AppDevice : Serializable {
    /*
    设备 ID
     */
    var deviceId: Int? = 0

    /*
    状态
     */
    var appDeviceStatusEnum: String? = ""
}
