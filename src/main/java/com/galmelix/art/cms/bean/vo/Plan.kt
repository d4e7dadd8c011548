/*
 * Holds one publish plan as a serializable, selectable value object, plus helpers that turn its
 * fields into display text. Most fields are nullable but have defaults, so a plan built from
 * partial data still starts with non-null lists and empty strings. The type field drives both
 * getShowName and isNotice, where 2 marks a notice. The publishStatusSpan property matches
 * publishStatus against the AuditPublishStatus codes to build a colored status label.
 * getRecentTime reads none of the plan's fields and formats any timestamp string passed to it.
 */
package com.galmelix.art.cms.bean.vo

import com.galmelix.art.cms.bean.SelectAble
import androidx.core.content.ContextCompat
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale
import unnamed.ContextUtils
import unnamed.SpannedText
import unnamed.buildSpannedText

class Plan(
    var noticeConfig: NoticeConfig? = null,
    /**
     * 计划数
     */
    var planCount: Int = 0,
    var publishJsonList: List<String>? = null,

    var planSourceFrom: String? = null,
    var playStrategy: Int? = 0,
    var publishStatus: Int? = 0,
    var playMode: Int? = 1,
    var description: String? = "",
    var auditor: Int? = 0,
    var auditDatetime: String? = "",
    var auditReason: String? = "",
    var orgId: Int? = 0,
    var publishDatetime: String? = "",
    var startDatetime: String? = "",
    var endDatetime: String? = "",

    var planSourceType: String? = null,
    var publishType: Int? = 0,
    var zipFile: String? = "",
    var transferZipFile: String? = "",
    var playConfig: String? = "",
    var publishWay: Int? = 0,


    var id: Int? = 0,
    var code: String? = "",
    var name: String? = "",

    var createDatetime: String? = "",
    var updateDatetime: String? = "",
    var createId: Int? = 0,
    var updateId: Int? = 0,
    var state: String? = "",
    var version: Int? = 0,

    var auditorNickname: String? = "",
    var userNickname: String? = "",

    var totalDeviceCount: Int? = 0,
    var successDeviceCount: Int? = 0,
    var noticeContent: String? = "",
    var type: Int? = 0,
    var topOrgId: Int? = 0,
    var totalDeviceGroupCount: Int? = 0,
    var previewImgUrl: String? = "",
    var previewUrl: String? = "",
    var planForProgramsList: ArrayList<PlanForProgram>? = ArrayList(),
    var zip: String? = "",
    var deviceIds: List<Int>? = emptyList(),
    var deviceGroupIds: List<Int>? = emptyList(),
    var deviceStatus: DeviceStatus = DeviceStatus(),

    ):SelectAble, Serializable {

    // Selection flag required by SelectAble; it starts false for every new plan.
    override var isSelected: Boolean = false

    val publishStatusSpan: SpannedText
        get() {
            // A fresh span is built on every read, so the label follows later changes to
            // publishStatus.
            val spannedBuilder = SpannedText("")
            // Picks the first AuditPublishStatus whose code equals publishStatus; a null or
            // unknown status leaves the label empty instead of failing.
            val status =
                AuditPublishStatus.values().firstOrNull { it.code == publishStatus }
            if(status != null) {
                status.desc.buildSpannedText {
                    // The color is looked up from the matched status's own textColorId, so each
                    // status keeps its own text color.
                    appendColor(ContextCompat.getColor(ContextUtils.getContext(this), status.textColorId))
                }.let {
                    spannedBuilder.append(it)
                }
            }
            return spannedBuilder
        }

    /**
     * 获取频道最近更新的时间
     */
    fun getRecentTime(recentTime: String?): String {
        // Null or empty input returns an empty string before any parsing.
        if (recentTime.isNullOrEmpty()) {
            return ""
        }
        //当前时间
        val curDate = System.currentTimeMillis()
        // The pattern expects a local time with no zone, so the input is read in the device's
        // default time zone.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        val date = simpleDateFormat.parse(recentTime) ?: return ""
        //获取之前提示的时间
        val previousTime = date.time
        // Whole minutes elapsed, truncated toward zero; a future timestamp gives a negative count,
        // which the abs calls fold into the same buckets.
        val minute = (curDate - previousTime) / 1000 / 60
        // A zero difference is forced to 1, so anything less than two minutes apart shows as 刚刚.
        val absMinute = kotlin.math.abs(if (minute == 0L) 1L else minute)
        val absHour = kotlin.math.abs(absMinute / 60)
        val absDay = kotlin.math.abs(absHour / 24)
        val currentYear =
            SimpleDateFormat("yyyy", Locale.getDefault()).format(GregorianCalendar().time)
        val previousYear = SimpleDateFormat("yyyy", Locale.getDefault()).format(previousTime)
        // Buckets are checked in order: minutes up to 59, hours under 24, then days under 7. For
        // example, 90 minutes gives absHour 1 and 1小时前, and 3000 minutes gives 50 hours, 2 days
        // and 2天前.
        return when {
            absMinute <= 1 -> "刚刚"
            absMinute in 1..59 -> "${absMinute}分钟前"
            absHour < 24 -> "${absHour}小时前"
            absDay < 7 -> "${absDay}天前"
            // Older timestamps drop the year only when it matches the current year; otherwise the
            // full yyyy/MM/dd date is shown.
            currentYear == previousYear -> SimpleDateFormat(
                "MM/dd",
                Locale.getDefault()
            ).format(date)
            else -> SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(date)
        }
    }

    fun getShowName(): String {
        // Type 2 plans show their notice content instead of the plan name, and a null value
        // becomes an empty string.
        return if (type == 2) {
            //通知
            noticeContent ?: return ""
        } else {
            name ?: return ""
        }
    }

    fun isFromFastPublish(): Boolean {
        // Compared as the string "1", so a null or any other value counts as not fast-published.
        return planSourceFrom == "1"
    }

    fun isNotice(): Boolean{
        return type == 2
    }
}
