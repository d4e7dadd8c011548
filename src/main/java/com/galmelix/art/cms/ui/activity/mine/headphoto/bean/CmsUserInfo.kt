/*
 * Serializable profile data that is passed between screens under the "USERINFO" extra. Each field
 * defaults to an empty string.
 */
package com.galmelix.art.cms.ui.activity.mine.headphoto.bean

import java.io.Serializable

open class CmsUserInfo: Serializable {
    var iconUrl: String = ""
    var userName: String = ""
    var userCompany: String = ""
    var companyId: String = ""
    var userRealName: String = ""
    var userEmail: String = ""
    var userPhone: String = ""
    var countryCode: String = ""
}
