/*
 * Every field has a default, so it can be built without arguments.
 */
package com.galmelix.art.cms.bean

class BundingDeviceReq(
    var name: String = "",
    var code: String = "",
    var groupId: Int = 0
)
