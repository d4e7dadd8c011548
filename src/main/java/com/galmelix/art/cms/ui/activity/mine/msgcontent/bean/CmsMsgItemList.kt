/*
 * One page of message items plus paging counters, all defaulting to 1.
 */
package com.galmelix.art.cms.ui.activity.mine.msgcontent.bean

import java.io.Serializable

class CmsMsgItemList: Serializable{


    var pageNo = 1
    var pageCount = 1
    var totalCount = 1
    var list: ArrayList<CmsMsgItemBean> = arrayListOf()


}
