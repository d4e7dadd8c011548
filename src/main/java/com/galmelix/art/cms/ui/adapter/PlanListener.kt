/*
 * Callback reporting which Plan was selected and at what position.
 */
package com.galmelix.art.cms.ui.adapter

import com.galmelix.art.cms.bean.vo.Plan

interface PlanListener {

    fun onPlanSelect(data: Plan, pos: Int)
}
