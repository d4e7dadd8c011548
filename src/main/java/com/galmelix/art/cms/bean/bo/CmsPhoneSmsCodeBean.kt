/*
 * Serializable holder for a mobile number, phone code and image code, each empty by default.
 */
package com.galmelix.art.cms.bean.bo

import java.io.Serializable

open class CmsPhoneSmsCodeBean : Serializable {

    var mobile: String? = ""
    var phoneCode: String? = ""
    var imageCode: String? = ""

}
