/*
 * One page of programs with page number, page count and total count, each defaulting to 1.
 */
package com.galmelix.art.cms.bean.vo

import java.io.Serializable
import java.util.ArrayList

class ProgramList : Serializable {
    var pageNo: Int = 1
    var pageCount: Int = 1
    var totalCount: Int = 1

    var list: ArrayList<Program> = ArrayList()
}
