/*
 * Callback for a tap on a message row; it receives the tapped item.
 */
package com.galmelix.art.cms.ui.activity.mine.msgcontent.adapter

import com.galmelix.art.cms.ui.activity.mine.msgcontent.bean.CmsMsgItemBean

interface CmsMsgItemClickListener {

    fun onItemClick(item: CmsMsgItemBean)

}
