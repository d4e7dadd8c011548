/*
 * Requests moving devices into the group given by groupMoveId.
 */
package com.galmelix.art.cms.bean

class MoveDeviceReq {
    var groupMoveId: Int
    /**
     * The device ids are sent as one String, not as a list.
     */
    var deviceIds: String

    constructor(
        deviceIds: String,
        groupMoveId: Int,
    ) {
        this.deviceIds = deviceIds
        this.groupMoveId = groupMoveId
    }
}
