/*
 * Serializable login result holding a token, role, organization ids, user identity, permissions
 * and a nested member bean, with scalar fields defaulting to empty or 0.
 */
package com.galmelix.art.cms.bean.vo

import java.io.Serializable

class UserLogin : Serializable {

    var permissionSet:List<String>? = null
    var artLoginBean:UserMember? = null
    var md5Password:String? = null
    var userOrgSet:List<Int>? = null

    var accessToken: String? = ""
    var roleId: Int? = 0
    var orgId: Int? = 0
    var topOrgId: Int? = 0
    var userId: String? = ""
    var nickname: String? = ""
}
