/*
 * Serializable bean of user profile fields, including organisation and phone code, each defaulting
 * to an empty string.
 */
package com.galmelix.art.cms.ui.activity.mine.headphoto.bean

import java.io.Serializable

open class CmsUserRealBean : Serializable {
    var orgId: String = ""
    var nickname : String = ""
    var username : String = ""
    var phone : String = ""
    var email : String = ""
    var orgName : String = ""
    var photo : String = ""
    var phoneCode : String = ""
}
