/*
 * A play slot with start and end times, a type and a PlanProgram list.
 */
package com.galmelix.art.cms.bean.vo

import java.io.Serializable
import java.util.ArrayList

class PlayConfigBean : Serializable {
    var id: String = ""
    var startTime: String = ""
    var endTime: String = ""
    var type: String = ""
    var programList: ArrayList<PlanProgram>? = ArrayList()
}
