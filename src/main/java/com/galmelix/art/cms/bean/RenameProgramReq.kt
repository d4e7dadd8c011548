/*
 * Carries a program's new name along with its id, device type and resolution. The only constructor
 * takes all five values, so no field can be left unset.
 */
package com.galmelix.art.cms.bean

import java.io.Serializable

class RenameProgramReq : Serializable {
    var name: String
    var deviceType: String
    var id: Int
    var resolutionHeight: Int
    var resolutionWidth: Int

    /**
     * Note the order: height comes before width.
     */
    constructor(
        name: String,
        deviceType: String,
        id: Int,
        resolutionHeight: Int,
        resolutionWidth: Int,
    ) {
        this.name = name
        this.deviceType = deviceType
        this.id = id
        this.resolutionHeight = resolutionHeight
        this.resolutionWidth = resolutionWidth
    }
}
