/*
 * Holds one image's metadata for a quick publish, Serializable so it can sit inside
 * FastPublishReq.
 */
package com.galmelix.art.cms.bean

import java.io.Serializable

class FastPublishPicReq(
    var id: Int? = null,
    var suffix: String? = "",
    var size: Long? = 0L,
    var name: String? = "",
    var md5: String? = "",
    var url: String? = "",
    var format: Int? = null,
) : Serializable {
    /**
     * sortNum is outside the constructor, so it starts at 0 and must be set after construction.
     */
    var sortNum: Int = 0
}
