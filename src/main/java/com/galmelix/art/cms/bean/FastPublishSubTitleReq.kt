/*
 * Carries subtitle settings for a quick publish: font, colors, band height, position, scroll
 * speed, play mode and text. Only the colors and the time window may be null.
 */
package com.galmelix.art.cms.bean

import java.io.Serializable

class FastPublishSubTitleReq(
    var fontSize: Int,
    var fontColor: String? = null,
    var fontBackgroundColor: String? = null,
    var backgroundHeight: Int,
    var fontPosition: Int,
    var speed: String,
    var planPlayMode: Int,
    var text: String,
    var startDatetime: String? = null,
    var endDatetime: String? = null,
) : Serializable
