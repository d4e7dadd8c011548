/*
 * Holds one message's fields as mutable properties with null, zero or empty defaults, plus the
 * selection flag that SelectAble requires.
 */
package com.galmelix.art.cms.ui.activity.mine.msgcontent.bean

import com.galmelix.art.cms.bean.SelectAble
import com.galmelix.art.cms.bean.vo.PlanForProgram
import java.io.Serializable

class CmsMsgItemBean: Serializable,SelectAble {
    var code: String? = null
    var sign: Int = 0
    var id: String? = null
    var messageType: String? = null
    var createDatetime: String? = null
    var url: String? = null
    var planName: String? = null
    var userId: String? = null
    var type: Int = 0
    var planId: Int? = null
    var loginUser: String? = null
    var auditStatus: Int = 0
    /**
     * This list starts empty rather than null, but null can still be assigned later.
     */
    var planProgramsVOList: ArrayList<PlanForProgram>? = arrayListOf()

    override var isSelected = false
}
