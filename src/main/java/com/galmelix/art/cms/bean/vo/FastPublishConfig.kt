/*
 * Serializable settings listing target device ids and group ids, video and picture items, and play
 * options; every field is nullable and starts null, so a caller sets only what applies.
 */
package com.galmelix.art.cms.bean.vo

import com.galmelix.art.cms.bean.FastPublishPicReq
import com.galmelix.art.cms.bean.FastPublishVideoReq

import java.io.Serializable
import java.util.ArrayList

class FastPublishConfig : Serializable {
    var deviceIds: ArrayList<String>? = null
    var deviceGroups: ArrayList<String>? = null

    var videos: ArrayList<FastPublishVideoReq>? = null
    var images: ArrayList<FastPublishPicReq>? = null

    //播放类型
    var planPlayMode: Int? = null

    //图片播放特效
    var effect: Int? = null

    //图片播放时间
    var intervalTime: Int? = null

    //顺序时长
    var totalTime: Int? = null

    //投放开始日期
    var startDatetime: String? = null

    //投放结束日期
    var endDatetime: String? = null

    /**
     * Kept apart from startDatetime and endDatetime above, which carry their own values.
     */
    var starttime : String? = null
    var endtime : String? = null

    var sourceType : Int? = null
}
