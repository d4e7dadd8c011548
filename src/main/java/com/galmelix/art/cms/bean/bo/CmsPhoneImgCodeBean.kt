/*
 * Serializable pair of phone and image strings, nullable but empty by default.
 */
package com.galmelix.art.cms.bean.bo

import java.io.Serializable

open class CmsPhoneImgCodeBean : Serializable {
    var phone: String? = ""
    var img: String? = ""
}
