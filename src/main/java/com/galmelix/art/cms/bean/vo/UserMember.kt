/*
 * Serializable holder of a single nullable member string.
 */
package com.galmelix.art.cms.bean.vo

import java.io.Serializable

class UserMember : Serializable {
    var member:String? = null
}
