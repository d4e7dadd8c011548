/*
 * Bundles login credentials with an optional top organization name.
 */
package com.galmelix.art.cms.bean

class UserLoginReq {
    var nickname: String
    var password: String
    var topOrgName: String?

    constructor(nickname: String, password: String, topOrgName: String? = "") {
        this.nickname = nickname
        this.password = password
        // topOrgName defaults to an empty string, but callers can still pass null.
        this.topOrgName = topOrgName
    }
}
