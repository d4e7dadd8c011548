/*
 * One page of plans, with page number, page count and total count.
 */
package com.galmelix.art.cms.bean.vo

import java.io.Serializable
import java.util.ArrayList

class PlanList(
    var pageNo: Int = 1,
    var pageCount: Int = 1,
    var totalCount: Int = 1,
    var list: ArrayList<Plan> = ArrayList()
):Serializable
