/*
 * Mutable serializable holder for a plan's settings, built with the no-argument constructor and
 * filled in by setting fields. id, playConfig and playConfigEncry start null, and most other
 * fields start empty or 0. playMode and playStrategy start from the ENDLESS and REPLACE request
 * codes, and playConfigBean starts as an empty list.
 */
package com.galmelix.art.cms.bean

import com.galmelix.art.cms.bean.vo.PlanPlayStrategy
import com.galmelix.art.cms.bean.vo.PlayConfigBean
import com.galmelix.art.cms.bean.vo.PlayMode

import java.io.Serializable
import java.util.ArrayList

class CreatePlanReq : Serializable {
    constructor()

    /**
     *计划id
     */
    var id: Int? = null
        /**计划配置*/
        var playConfig: String? = null

    /**
     * 加密后的数据
     */
    var playConfigEncry: String?=null

    /**计划名称*/
    var name: String? = ""

    var isPublish: Boolean = true

    /**描述*/
    var description: String? = ""

    var playMode: Int? = PlayMode.ENDLESS.reqCode

    var playStrategy: Int = PlanPlayStrategy.REPLACE.reqCode

    var playConfigBean: ArrayList<PlayConfigBean> = ArrayList()

    /**开始日期*/
    var startDatetime: String? = ""

    /**结束日期*/
    var endDatetime: String? = ""

    var programIds: String? = ""

    var publishType: Int? = 0

    var publishWay: Int? = 0

    var publishStatus: Int? = 0

    var deviceIds: String? = ""

    var deviceGroupIds: String? = ""
}
