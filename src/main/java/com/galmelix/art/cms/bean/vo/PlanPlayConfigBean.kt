/*
 * A play slot with start and end times, a type and its Program list.
 */
package com.galmelix.art.cms.bean.vo

import java.io.Serializable
import java.util.ArrayList

class PlanPlayConfigBean : Serializable {
    var id: String = ""
    var startTime: String = ""
    var endTime: String = ""
    var type: String = ""
    var programList: ArrayList<Program>? = ArrayList()
}
