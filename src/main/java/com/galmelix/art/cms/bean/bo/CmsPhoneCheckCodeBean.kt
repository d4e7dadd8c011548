/*
 * Serializable pair of mobile number and verification code, both empty by default.
 */
package com.galmelix.art.cms.bean.bo

import java.io.Serializable

open class CmsPhoneCheckCodeBean : Serializable {

    var mobile: String? = ""
    var verifyCode: String? = ""

}
