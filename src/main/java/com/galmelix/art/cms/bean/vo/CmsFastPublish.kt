/*
 * Serializable form state for quick publishing, with one group of fields each for pictures, a
 * plan, videos and a text notice. Each group has its own start and end times, its own play mode
 * and its own loop window. Enum-backed settings are stored as their reqCode values rather than as
 * enum instances.
 */
package com.galmelix.art.cms.bean.vo

import androidx.annotation.Keep
import com.galmelix.art.cms.bean.bo.ImageItem
import java.io.Serializable

@Keep
class CmsFastPublish : Serializable {
    //图片
    var picStartTime: Long = 0
    var picEndTime: Long = 0
    var picList: ArrayList<ImageItem> = ArrayList()
    /**
     * Defaults to 30 when no interval is set.
     */
    var picPlayInterval: Int = 30
    /**
     * Holds PlayMode's reqCode as an Int, so an unset form starts in endless mode.
     */
    var picPlayMode: Int = PlayMode.ENDLESS.reqCode
    var picSwitchEffect: Int = 0//切换特效
    var picLoopTime: String = ""
    var picLoopStartDate: Long = 0
    var picLoopEndDate: Long = 0

    //计划
    var plan: Plan? = null
    var planPlayConfig: PlayConfigBean? = null
    var planName: String? = ""  //计划名称
    var isPublish = true
    var programList: ArrayList<Program> = ArrayList()
    var planStartDate: Long = 0
    var planEndDate: Long = 0
    /**
     * Plan strategy defaults to the REPLACE reqCode.
     */
    var planPlayStrategy: Int = PlanPlayStrategy.REPLACE.reqCode
    var planPlayMode: Int = PlayMode.ENDLESS.reqCode
    var planLoopTime: String = ""
    var planLoopStartDate: Long = 0
    var planLoopEndDate: Long = 0
    /**
     * Target devices and groups are each kept as a single String, empty by default, rather than as
     * a list.
     */
    var deviceIds: String = ""
    var deviceGroupIds: String = ""

    //视频
    var videoStartTime: Long = 0
    var videoEndTime: Long = 0
    var videoList: ArrayList<ImageItem> = ArrayList()
    var videoPlayMode: Int = PlayMode.ENDLESS.reqCode
    var videoLoopTime: String = ""
    var videoLoopStartDate: Long = 0
    var videoLoopEndDate: Long = 0

    //公告
    var noticeStartTime: Long = 0
    var noticeEndTime: Long = 0
    var content: String = ""
    var fontSize: Int = 4
    /**
     * Notice text defaults to white with no background color.
     */
    var fontColor: String? = "#ffffff"
    var fontPos: Int = FontPosition.TOP.reqCode
    /**
     * Unlike the other reqCode fields, the speed code is a String.
     */
    var fontSpeed: String = PlaySpeed.NORMAL.reqCode
    var fontBgColor: String? = null
    var fontBgHeight: Int = 0
    var noticePlayMode: Int = PlayMode.ENDLESS.reqCode
    var noticeLoopTime: String = ""
    var noticeLoopStartDate: Long = 0
    var noticeLoopEndDate: Long = 0
}
