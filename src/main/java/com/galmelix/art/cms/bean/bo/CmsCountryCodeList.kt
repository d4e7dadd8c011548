/*
 * Serializable wrapper around a list of country entries that starts empty rather than null.
 */
package com.galmelix.art.cms.bean.bo

import java.io.Serializable
import java.util.ArrayList

open class CmsCountryCodeList : Serializable {
    var recordList: ArrayList<CmsCountryCodeBean> = arrayListOf()
}
