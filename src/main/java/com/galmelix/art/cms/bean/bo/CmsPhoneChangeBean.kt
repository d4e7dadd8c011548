/*
 * Serializable holder for a mobile number, verification code and phone code, all empty by default.
 */
package com.galmelix.art.cms.bean.bo

import java.io.Serializable

open class CmsPhoneChangeBean : Serializable {

    var mobile: String? = ""
    var verifyCode: String? = ""
    var phoneCode: String? = ""

}
