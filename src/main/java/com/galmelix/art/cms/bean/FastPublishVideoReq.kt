/*
 * Holds one video's metadata for a quick publish. Unlike the image entry, it has a time field and
 * no id or sort order.
 */
package com.galmelix.art.cms.bean

import java.io.Serializable

class FastPublishVideoReq(
    var suffix: String? = "",
    var size: Long? = 0L,
    var name: String? = "",
    var md5: String? = "",
    var url: String? = "",
    var time: String? = "",
    var format: Int? = null,
) : Serializable
