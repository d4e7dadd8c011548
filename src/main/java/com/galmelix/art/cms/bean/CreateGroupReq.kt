/*
 * Holds a group name, which must be supplied when the object is built.
 */
package com.galmelix.art.cms.bean

class CreateGroupReq {
    constructor(name: String) {
        this.name = name
    }

    /**
     * 分组名称
     */
    var name: String
}
