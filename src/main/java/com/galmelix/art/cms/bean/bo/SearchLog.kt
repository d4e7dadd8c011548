/*
 * Search history entry holding an account uid and the searched text, both empty by default.
 */
package com.galmelix.art.cms.bean.bo

class SearchLog {

    /**
     * 账号uid
     */
    var cmsUid: String = ""

    /**
     * 搜索内容
     */
    var content: String = ""
}
