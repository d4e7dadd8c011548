/*
 * Builds a quick-publish request that says which devices or groups get which images, videos and
 * subtitle, over what time window and with what play rules. The init block fills the window with
 * the current day, so a new request covers today until callers overwrite the dates.
 */
package com.galmelix.art.cms.bean

import android.annotation.SuppressLint
import com.galmelix.art.cms.bean.vo.PlanPlayStrategy
import com.galmelix.art.cms.bean.vo.PlayMode
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class FastPublishReq(var sourceType: Int) : Serializable {
    var id: Int = 0
    var name: String

    @SuppressLint("SimpleDateFormat")
    var startDatetime: String

    @SuppressLint("SimpleDateFormat")
    var endDatetime: String
    var starttime: String? = null
    var endtime: String? = null
    var effect: Int = 0
    /**
     * The play mode and strategy defaults are the reqCode values of PlayMode.ENDLESS and
     * PlanPlayStrategy.REPLACE.
     */
    var planPlayMode: Int? = PlayMode.ENDLESS.reqCode
    var totalTime: Int = 0
    var planId: Int? = null
    var planPlayStrategy: Int = PlanPlayStrategy.REPLACE.reqCode
    /**
     * intervalTime has no initializer here, and init sets it to 30.
     */
    var intervalTime: Int

    var deviceIds: ArrayList<String>? = null
    var deviceGroups: ArrayList<String>? = null
    var images: ArrayList<FastPublishPicReq>? = null
    var videos: ArrayList<FastPublishVideoReq>? = null
    var subtitle: FastPublishSubTitleReq? = null
    var publishStatus: Int? = null

    init {
        // Digits and colons are not pattern letters, so the output always ends in 00:00:00, the
        // start of today in the default time zone.
        val df = SimpleDateFormat("yyyy-MM-dd 00:00:00")
        startDatetime = df.format(Date())
        // The same literal trick gives the last second of the same day.
        val df1 = SimpleDateFormat("yyyy-MM-dd 23:59:59")
        endDatetime = df1.format(Date())
        name = ""
        intervalTime = 30
    }
}
