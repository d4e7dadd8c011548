/*
 * Serializable user record in which every field is a nullable String defaulting to null, including
 * the user id, token and phone fields.
 */
package com.galmelix.art.cms.bean.vo

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class CmsIgalleryUserBean : Serializable {
    var uId: String? = null
    var nike: String? = null
    var image: String? = null
    var authens: String? = null
    var uToken: String? = null
    var hasLabelSetting: String? = null
    var phoneCode: String? = null
    var phoneNo: String? = null
    var userType: String? = null

}
