/*
 * Holds a group id as a String, which must be given when the object is built.
 */
package com.galmelix.art.cms.bean

class DeleteGroupReq {
    constructor(groupId: String) {
        this.groupId = groupId
    }

    /**
     * groupId
     */
    var groupId: String
}
