/*
 * String keys held in one place, so the code that stores a value and the code that reads it use
 * the same name. URL's value is "ROUTINE_URL", not "URL".
 */
package com.galmelix.art.cms.bean

class CmsConst {
    companion object {
        const val ID = "ID"
        const val TITLE = "TITLE"
        const val TYPE = "TYPE"
        const val PATH = "PATH"
        const val ARRAY = "ARRAY"
        const val ARRAY2 = "ARRAY2"
        const val BO = "BO"
        const val BO2 = "BO2"
        const val HEADIMGURL = "HEADIMGURL"
        const val USERINFO = "USERINFO"
        const val FLAG = "FLAG"
        const val DATA = "DATA"
        const val URL = "ROUTINE_URL"
        const val AS_SEARCH = "AS_SEARCH"
    }
}
