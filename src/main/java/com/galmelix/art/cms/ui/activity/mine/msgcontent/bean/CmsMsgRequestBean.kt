/*
 * Paging parameters that default to the first page of 20 items.
 */
package com.galmelix.art.cms.ui.activity.mine.msgcontent.bean

import java.io.Serializable

class CmsMsgRequestBean: Serializable {

    var pageSize = 20
    var pageNo = 1


}
