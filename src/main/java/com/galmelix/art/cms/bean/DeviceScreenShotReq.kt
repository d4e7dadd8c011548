/*
 * Serializable device id list whose type defaults to "SCREENSHOT".
 */
package com.galmelix.art.cms.bean

import java.io.Serializable
import java.util.ArrayList

class DeviceScreenShotReq(var type:String="SCREENSHOT",val devices:ArrayList<Int>) : Serializable {
}
