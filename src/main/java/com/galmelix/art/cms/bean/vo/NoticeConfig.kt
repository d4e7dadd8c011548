/*
 * Serializable notice settings covering font size, colour and position, background colour and
 * height, play speed and mode, and a date and time window; every field is nullable with a zero or
 * empty default.
 */
package com.galmelix.art.cms.bean.vo

import java.io.Serializable

class NoticeConfig : Serializable {
    var id: Int? = 0
    var noticeId: Int? = 0
    var fontSize: Int? = 0
    var fontColor: String? = ""
    var backgroundColor: String? = ""
    var backgroundHeight: Int? = 0
    var fontPosition: Int? = 0
    var playSpeed: String? = ""
    var playMode: Int? = 0
    var startDatetime: String? = ""
    var endDatetime: String? = ""
    var startTime: String? = ""
    var endTime: String? = ""
}
