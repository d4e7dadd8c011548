/*
 * Serializable mutable holder for one country entry: Chinese and English names, country code and
 * phone code, plus record bookkeeping fields, with each field defaulting to zero, false or null.
 */
package com.galmelix.art.cms.bean.bo

import java.io.Serializable

open class CmsCountryCodeBean : Serializable {

    var num: Int = 0

    var id = 0
    var dateCreated: String? = null
    var dateUpdated: String? = null
    var createdBy: String? = null
    var updatedBy: String? = null
    var operatorId: Any? = null
    var isDeleted = false
    var createdAt = 0
    var updatedAt = 0
    var chineseName: String? = null
    var englishName: String? = null
    var countryCode: String? = null
    var phoneCode: String? = null
}
