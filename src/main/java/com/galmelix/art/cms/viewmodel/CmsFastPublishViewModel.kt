/*
 * Keeps the editing state of a quick publish in one CmsFastPublish object and turns it into server
 * requests for one of four content types: notice text, pictures, videos or a plan of programs. The
 * screen feeds every edit through setters such as applyFastPublishValue, applyLoopTime, setPicList
 * and setProgramList, which change that shared object and post LiveData so the UI can redraw.
 * validateAndPublish checks the state for the chosen type and stops at the first failure, posting
 * a localized message. If every check passes, it builds a CreatePlanReq or FastPublishReq and
 * posts it for the caller. publishToDevices or publishToGroups then sends the request. Pictures
 * and videos first go through an upload-token fetch and the upload service. Other types go
 * straight to the fastPublish call, and status is broadcast on an event bus. setPlan and
 * setRequestLists must be called before a republish, or the request carries empty defaults.
 */
package com.galmelix.art.cms.viewmodel

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData

import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.CreatePlanReq
import com.galmelix.art.cms.bean.FastPublishPicReq
import com.galmelix.art.cms.bean.FastPublishReq
import com.galmelix.art.cms.bean.FastPublishSubTitleReq
import com.galmelix.art.cms.bean.FastPublishVideoReq
import com.galmelix.art.cms.bean.bo.ImageItem
import com.galmelix.art.cms.bean.vo.AuditPublishStatus
import com.galmelix.art.cms.bean.vo.CmsFastPublish
import com.galmelix.art.cms.bean.vo.Device
import com.galmelix.art.cms.bean.vo.DeviceGroup
import com.galmelix.art.cms.bean.vo.FastPublish
import com.galmelix.art.cms.bean.vo.Plan
import com.galmelix.art.cms.bean.vo.PlanProgram
import com.galmelix.art.cms.bean.vo.PlayConfigBean
import com.galmelix.art.cms.bean.vo.PlayMode
import com.galmelix.art.cms.bean.vo.Program
import com.galmelix.art.cms.bean.vo.PublishType
import com.galmelix.art.cms.service.CmsUploadService

import com.jeremyliao.liveeventbus.LiveEventBus

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlin.random.Random

import unnamed.AesUtils
import unnamed.ApiProvider
import unnamed.ContextUtils
import unnamed.ConverterProvider
import unnamed.JsonUtils

/**
 * repository, loadingLiveData and asyncProcess are used below but not declared in this class, so
 * they come from the base class or the implemented interfaces.
 */
class CmsFastPublishViewModel : BaseCmsViewModel(), ApiProvider, ConverterProvider {
    /**
     * Posted only by removeProgram, with the program that was actually removed.
     */
    val currentProgramLiveData by lazy { MutableLiveData<Program>() }

    /**
     * Always posted as true, either when the name check is skipped for a plan awaiting release or
     * when the name-check request completes; it signals that the check ran, not whether the name
     * is free.
     */
    val planNameCheckedLiveData by lazy { MutableLiveData<Boolean>() }

    /**
     * A bus channel rather than screen-local LiveData, so any observer of this key sees
     * START_UPLOAD when a media upload is handed off and SUCCESS after a direct fastPublish
     * succeeds.
     */
    val publishStatusEvent by lazy {
        LiveEventBus.get(
            "CMS_FAST_PUBLISH_STATUS",
            UploadStatus::class.java
        )
    }

    /**
     * Carries a zero-based position derived from the removed item's sortNum, so an item with
     * sortNum 3 posts 2.
     */
    val listIndexLiveData by lazy { MutableLiveData<Int>() }
    /**
     * This and the following font and content LiveData mirror values set through
     * applyFastPublishValue or setContent; the two color streams receive the raw string even when
     * the stored color becomes null.
     */
    val fontSizeLiveData by lazy { MutableLiveData<Int>() }
    val fontColorLiveData by lazy { MutableLiveData<String>() }
    val fontBgColorLiveData by lazy { MutableLiveData<String>() }
    val fontBgHeightLiveData by lazy { MutableLiveData<Int>() }
    val fontPosLiveData by lazy { MutableLiveData<Int>() }
    val playSpeedLiveData by lazy { MutableLiveData<Float>() }
    val contentLiveData by lazy { MutableLiveData<String>() }
    /**
     * Filled only for the FAST_PUBLISH target; it pairs the built request with the picture or
     * video items to upload, so both can be handed to publishToDevices or publishToGroups.
     */
    val publishReqLiveData by lazy { MutableLiveData<Pair<FastPublishReq, ArrayList<ImageItem>>>() }

    /**
     * The second element is a CreatePlanReq for PLAN_PUBLISH and a FastPublishReq for the three
     * republish targets, so observers must check the type before casting.
     */
    val publishTypeLiveData by lazy { MutableLiveData<Pair<PublishType, Any>>() }

    /**
     * Receives the same list instance that cmsFastPublish holds, from updatePicList synchronously
     * and from setPicList after background work.
     */
    val picListLiveData by lazy { MutableLiveData<ArrayList<ImageItem>>() }

    /**
     * This and the next three flags are true exactly when the matching play mode equals
     * PlayMode.PERIOD's request code, and are posted whenever that mode changes.
     */
    val picPeriodLiveData by lazy { MutableLiveData<Boolean>() }

    val planPeriodLiveData by lazy { MutableLiveData<Boolean>() }

    val videoPeriodLiveData by lazy { MutableLiveData<Boolean>() }

    val noticePeriodLiveData by lazy { MutableLiveData<Boolean>() }

    /**
     * Validation failures post here and abort; the time setters in applyFastPublishValue and
     * applyLoopTime post here too, but still store the value.
     */
    val errorLiveData by lazy { MutableLiveData<String>() }

    /**
     * The single mutable source of truth that every setter writes and both request builders read;
     * nothing here resets it, so edits persist for the life of the view model.
     */
    private var cmsFastPublish = CmsFastPublish()

    /**
     * These three are written only by setRequestLists and read only when building a republish
     * request.
     */
    private var picReqList: ArrayList<FastPublishPicReq>? = null

    private var videoReqList: ArrayList<FastPublishVideoReq>? = null

    private var totalTime: Long? = null


    /**
     * Fetches an upload token first; only when the response is present, its result is true and it
     * carries a token does it announce START_UPLOAD and hand the request and files to
     * CmsUploadService. In every other case nothing is posted from here.
     */
    private fun uploadMedia(req: FastPublishReq, list: ArrayList<ImageItem>) {
        //上传
        repository.fetchOssToken().apply {
            setOnSuccess { data, _ ->
                data ?: return@setOnSuccess
                if (data.result) {
                    data.token?.let { token ->
                        publishStatusEvent.post(UploadStatus.START_UPLOAD)
                        CmsUploadService.start(token, req, list)
                    }
                }
            }
            // Binds the token request to the shared loading indicator.
            setLiveData(loadingLiveData)
        }.execute()
    }

    /**
     * Picture and video requests need their files uploaded, so they take the token path; every
     * other type, such as notices, is sent directly.
     */
    private fun dispatchPublish(req: FastPublishReq, list: ArrayList<ImageItem>) {
        if (arrayOf(
                PublishType.PICTURE.reqCode,
                PublishType.VIDEO.reqCode
            ).contains(req.sourceType)
        ) {
            uploadMedia(req, list)
        } else {
            repository.fastPublish(req).apply {
                setOnSuccess { _, _ ->
                    publishStatusEvent.post(UploadStatus.SUCCESS)
                    // Asks home screens listening on this key to refresh; a new random value is
                    // posted each time.
                    LiveEventBus.get<Long>("CMS_HOME_REFRESH_FRAG").post(Random.nextLong())
                }
                setLiveData(loadingLiveData)
            }.execute()
        }
    }

    /**
     * Renumbers programs 1-based in list order; after removing the middle of three programs, the
     * remaining two become 1 and 2. buildPlanRequest derives each zero-based seq from this number.
     */
    private fun refreshSortNum() {
        cmsFastPublish.programList.forEachIndexed { index, program ->
            program.sortNum = index + 1
        }
    }

    /**
     * Rebuilds the stored loop start and end for one of the four loop keys as Date objects; any
     * other key returns null.
     */
    fun getLoopTimeRange(fastPublish: FastPublish): Pair<Date, Date>? {
        return when (fastPublish) {
            FastPublish.NOTICE_LOOP_TIME -> {
                Pair(Date(cmsFastPublish.noticeLoopStartDate), Date(cmsFastPublish.noticeLoopEndDate))
            }

            FastPublish.PIC_LOOP_TIME -> {
                Pair(Date(cmsFastPublish.picLoopStartDate), Date(cmsFastPublish.picLoopEndDate))
            }

            FastPublish.VIDEO_LOOP_TIME -> {
                Pair(Date(cmsFastPublish.videoLoopStartDate), Date(cmsFastPublish.videoLoopEndDate))
            }

            FastPublish.PLAN_LOOP_TIME -> {
                Pair(Date(cmsFastPublish.planLoopStartDate), Date(cmsFastPublish.planLoopEndDate))
            }

            else -> {
                null
            }
        }
    }

    /**
     * 获取程序列表
     */
    fun getProgramList(): ArrayList<Program> {
        return cmsFastPublish.programList
    }

    /**
     * 获取默认轮播时间
     * @return 默认轮播时间(08:00:00 - 20:00:00)
     */
    fun getDefaultLoopTime(): String {
        // Note the spaces around the hyphen: setLoopTimeFromText splits on "-" and trims, whereas
        // applyLoopTime stores loop strings without spaces.
        return "08:00:00 - 20:00:00"
    }

    /**
     * 发布到设备
     * @param fastPublish 快速发布
     * @param deviceList 设备列表
     * @param uploadList 上传列表
     */
    fun publishToDevices(
        fastPublish: FastPublishReq, deviceList: ArrayList<Device>,
        uploadList: ArrayList<ImageItem>
    ) {
        // Setting device IDs and clearing groups makes the request target devices only;
        // publishToGroups does the reverse.
        fastPublish.deviceIds = deviceList.map { it.deviceId.toString() } as ArrayList
        fastPublish.deviceGroups = null
        dispatchPublish(fastPublish, uploadList)
    }

    /**
     * 发布到设备组
     * @param fastPublish 快速发布
     * @param groupList 设备组列表
     * @param uploadList 上传列表
     */
    fun publishToGroups(
        fastPublish: FastPublishReq, groupList: List<DeviceGroup>,
        uploadList: ArrayList<ImageItem>
    ) {
        fastPublish.deviceIds = null
        // Each group id is turned into its string form, so groups 4 and 9 become "4" and "9".
        fastPublish.deviceGroups = groupList.map { it.groupId.toString() } as ArrayList
        dispatchPublish(fastPublish, uploadList)
    }

    /**
     * 格式化轮播时间
     * @param date 日期
     * @param format 格式(HH:mm:ss)
     */
    fun formatDate(date: Date?, format: String = "HH:mm:ss"): String {
        // Uses the default locale and time zone; a null date formats the current moment, and 8:05
        // in the morning gives "08:05:00".
        return SimpleDateFormat(format).format(date ?: Date())
    }

    /**
     * Compares a candidate time with the opposite bound already stored: a start may equal but not
     * pass the end, and an end may equal but not precede the start. Unlike applyFastPublishValue,
     * there is no guard for an unset bound, so with a stored end of 0 any positive start fails.
     */
    fun isTimeValid(fastPublish: FastPublish, time: Long): Boolean {
        return when (fastPublish) {
            FastPublish.PIC_START_TIME -> time <= cmsFastPublish.picEndTime
            FastPublish.PIC_END_TIME -> time >= cmsFastPublish.picStartTime
            FastPublish.VIDEO_START_TIME -> time <= cmsFastPublish.videoEndTime
            FastPublish.VIDEO_END_TIME -> time >= cmsFastPublish.videoStartTime
            FastPublish.PLAN_START_TIME -> time <= cmsFastPublish.planEndDate
            FastPublish.PLAN_END_TIME -> time >= cmsFastPublish.planStartDate
            FastPublish.NOTICE_START_TIME -> time <= cmsFastPublish.noticeEndTime
            FastPublish.NOTICE_END_TIME -> time >= cmsFastPublish.noticeStartTime
            else -> true
        }
    }

    /**
     * 构建计划请求
     */
    private fun buildPlanRequest(): CreatePlanReq {
        // Flags, name, play mode and strategy come straight from the edited state; the identity
        // and targeting fields below are filled only when an existing plan was set through
        // setPlan.
        val planReq = CreatePlanReq()
        planReq.isPublish = cmsFastPublish.isPublish
        planReq.name = cmsFastPublish.planName
        planReq.playMode = cmsFastPublish.planPlayMode
        planReq.playStrategy = cmsFastPublish.planPlayStrategy
        cmsFastPublish.plan?.let { plan ->
            planReq.id = plan.id
            planReq.publishType = plan.publishType
            planReq.publishWay = plan.publishWay
            planReq.publishStatus = plan.publishStatus
            // Each id goes through toInt before joining, so ids 3 and 7 become "3,7".
            plan.deviceIds?.let { ids ->
                planReq.deviceIds = ids.map { it.toInt() }.joinToString(",")
            }
            plan.deviceGroupIds?.let { ids ->
                planReq.deviceGroupIds = ids.map { it.toInt() }.joinToString(",")
            }
        }
        // Always exactly one daily play config built here, holding every program.
        val playConfigBean = PlayConfigBean()
        playConfigBean.id = "0"
        // planLoopTime is written by applyLoopTime as "HH:mm:ss-HH:mm:ss", so "08:00:00-20:00:00"
        // yields "08:00:00" and "20:00:00". Without a hyphen in it, index 1 throws
        // IndexOutOfBoundsException.
        playConfigBean.startTime = cmsFastPublish.planLoopTime.split("-")[0]
        playConfigBean.endTime = cmsFastPublish.planLoopTime.split("-")[1]
        playConfigBean.type = "day"
        playConfigBean.programList = ArrayList()
        // Programs without an id are left out here, matching the check in validateAndPublish that
        // at least one program has an id.
        cmsFastPublish.programList.filter { it.id != null }.forEach {
            val planProgram = PlanProgram()
            planProgram.id = it.id
            planProgram.key = "0"
            planProgram.name = it.name
            planProgram.previewImgUrl = it.previewImgUrl
            if (it.resolutionWidth.toString().isNotEmpty() && it.resolutionHeight.toString()
                    .isNotEmpty()
            ) {
                planProgram.resolution =
                    "${it.resolutionWidth}x${it.resolutionHeight}"
            }
            // seq is zero-based while sortNum is one-based, so the first program gets sortNum 1
            // and seq "0".
            planProgram.seq = (it.sortNum - 1).toString()
            planProgram.totalTime = it.totalTime
            planProgram.sortNum = it.sortNum
            // The list is non-null because it was assigned a new ArrayList above.
            playConfigBean.programList!!.add(planProgram)
        }
        planReq.playConfigBean.add(playConfigBean)
        // Uses the same id filter as the play config, so ids 5 and 8 give "5,8"; with an empty
        // program list, programIds keeps whatever value the request was created with.
        if (cmsFastPublish.programList.isNotEmpty()) {
            planReq.programIds =
                cmsFastPublish.programList.filter { it.id != null }.map { it.id }.joinToString(",")
        }
        // The config list is serialized to JSON and then encrypted, with line breaks removed so
        // the encrypted value is a single line.
        planReq.playConfig = JsonUtils.toJSONString(planReq.playConfigBean)
        planReq.playConfigEncry = AesUtils.encrypt(
            planReq.playConfig ?: "", key = "AES_KEY_PLACEHOLDER"
        ).replace(
            "\n", ""
        )
        // Digits are not pattern letters in SimpleDateFormat, so "00:00:00" and "23:59:59" are
        // written literally. The plan therefore spans whole days: any time on the start day
        // becomes that day's midnight, and any time on the end day becomes 23:59:59. The Long
        // millis are accepted because DateFormat.format takes a Number.
        planReq.startDatetime =
            SimpleDateFormat("yyyy-MM-dd 00:00:00").format(cmsFastPublish.planStartDate)
        planReq.endDatetime =
            SimpleDateFormat("yyyy-MM-dd 23:59:59").format(cmsFastPublish.planEndDate)
        return planReq
    }

    /**
     * 构建快速发布请求
     * @param type 发布类型
     */
    @SuppressLint("SimpleDateFormat")
    private fun buildFastPublishReq(type: PublishType): FastPublishReq {
        // Every request carries the type's request code; only notice, picture and video add
        // fields, so any other type gets a request holding just that code.
        val req = FastPublishReq(type.reqCode)
        when (type) {
            PublishType.NOTICE -> {
                // Arguments are positional and must follow the constructor order of
                // FastPublishSubTitleReq.
                req.subtitle = FastPublishSubTitleReq(
                    cmsFastPublish.fontSize,
                    cmsFastPublish.fontColor,
                    cmsFastPublish.fontBgColor,
                    cmsFastPublish.fontBgHeight,
                    cmsFastPublish.fontPos,
                    cmsFastPublish.fontSpeed,
                    cmsFastPublish.noticePlayMode,
                    cmsFastPublish.content,
                    if (cmsFastPublish.noticePlayMode == PlayMode.PERIOD.reqCode) {
                        SimpleDateFormat("yyyy-MM-dd 00:00:00").format(
                            cmsFastPublish.noticeStartTime
                        )
                    } else {
                        SimpleDateFormat("yyyy-MM-dd 00:00:00").format(Date())
                    },
                    if (cmsFastPublish.noticePlayMode == PlayMode.PERIOD.reqCode) {
                        SimpleDateFormat("yyyy-MM-dd 23:59:59").format(
                            cmsFastPublish.noticeEndTime
                        )
                    } else {
                        SimpleDateFormat("yyyy-MM-dd 23:59:59").format(Date())
                    },
                )
            }

            // Interval, play mode and effect are sent for every picture publish; date bounds are
            // added only in period mode.
            PublishType.PICTURE -> {
                req.intervalTime = cmsFastPublish.picPlayInterval
                req.planPlayMode = cmsFastPublish.picPlayMode
                req.effect = cmsFastPublish.picSwitchEffect
                if (cmsFastPublish.picPlayMode == PlayMode.PERIOD.reqCode) {
                    req.startDatetime =
                        SimpleDateFormat("yyyy-MM-dd 00:00:00").format(cmsFastPublish.picStartTime)
                    req.endDatetime =
                        SimpleDateFormat("yyyy-MM-dd 23:59:59").format(cmsFastPublish.picEndTime)
                    // The loop bounds include a date part as well as the time, because
                    // setLoopTimeRange builds them on the day it was called.
                    req.starttime =
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cmsFastPublish.picLoopStartDate)
                    req.endtime =
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cmsFastPublish.picLoopEndDate)
                }
            }

            // Videos send only the play mode plus the same period bounds as pictures; no interval
            // or effect is set.
            PublishType.VIDEO -> {
                req.planPlayMode = cmsFastPublish.videoPlayMode
                if (cmsFastPublish.videoPlayMode == PlayMode.PERIOD.reqCode) {
                    req.startDatetime =
                        SimpleDateFormat("yyyy-MM-dd 00:00:00").format(cmsFastPublish.videoStartTime)
                    req.endDatetime =
                        SimpleDateFormat("yyyy-MM-dd 23:59:59").format(cmsFastPublish.videoEndTime)
                    req.starttime =
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cmsFastPublish.videoLoopStartDate)
                    req.endtime =
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cmsFastPublish.videoLoopEndDate)
                }
            }

            else -> {}
        }
        return req
    }

    /**
     * 设置快速发布参数
     * @param fastPublish 快速发布
     * @param valueString 枚举值字符串
     */
    fun applyFastPublishValue(fastPublish: FastPublish, valueString: String) {
        // Routes one edited value by key. Numeric keys parse valueString with toLong or toInt,
        // which throw NumberFormatException on non-numeric text. Enum helpers turn display strings
        // into request values.
        when (fastPublish) {
            FastPublish.NOTICE_PLAY_MODE -> {
                cmsFastPublish.noticePlayMode = fastPublish.playModeMapReq(valueString)
                noticePeriodLiveData.postValue(cmsFastPublish.noticePlayMode == PlayMode.PERIOD.reqCode)
            }

            FastPublish.NOTICE_START_TIME -> {
                // Bounds of 0 or 1 are treated as unset, so no error is posted until an end later
                // than 1 exists. When start 2000 meets end 1000, the error is posted but the start
                // is still stored, and validateAndPublish rejects it later.
                if (cmsFastPublish.noticeEndTime > 1L && cmsFastPublish.noticeEndTime < valueString.toLong()) {
                    errorLiveData.postValue(
                        ContextUtils.appContext(
                            this
                        ).getString(R.string.cms_error_time_range)
                    )
                }
                cmsFastPublish.noticeStartTime = valueString.toLong()
            }

            FastPublish.NOTICE_END_TIME -> {
                // Mirror of the start check: an end of 1000 against a stored start of 2000 posts
                // the error, yet the value is kept.
                if (valueString.toLong() > 1L && valueString.toLong() < cmsFastPublish.noticeStartTime) {
                    errorLiveData.postValue(
                        ContextUtils.appContext(
                            this
                        ).getString(R.string.cms_error_time_range)
                    )
                }
                cmsFastPublish.noticeEndTime = valueString.toLong()
            }

            FastPublish.PLAY_SPEED -> {
                // Two helpers split the value: speedMapReq gives what the request sends, and
                // speedMap gives the float the UI shows.
                cmsFastPublish.fontSpeed = FastPublish.PLAY_SPEED.speedMapReq(valueString)
                playSpeedLiveData.postValue(FastPublish.PLAY_SPEED.speedMap(valueString))
            }

            FastPublish.FONT_BACK_HEIGHT -> {
                cmsFastPublish.fontBgHeight = valueString.toInt()
                fontBgHeightLiveData.postValue(valueString.toInt())
            }

            FastPublish.FONT_POS -> {
                // Position follows the same pattern: positionMapReq feeds the request and
                // positionMap feeds the UI.
                cmsFastPublish.fontPos = FastPublish.FONT_POS.positionMapReq(valueString)
                fontPosLiveData.postValue(FastPublish.FONT_POS.positionMap(valueString))
            }

            FastPublish.FONT_BACK_COLOR -> {
                // Only strings starting with "#" are kept as colors; anything else stores null,
                // while the UI still receives the raw string.
                cmsFastPublish.fontBgColor = if (valueString.startsWith("#")) valueString else null
                fontBgColorLiveData.postValue(valueString)
            }

            FastPublish.FONT_COLOR -> {
                cmsFastPublish.fontColor = if (valueString.startsWith("#")) valueString else null
                fontColorLiveData.postValue(valueString)
            }

            FastPublish.FONT_SIZE -> {
                cmsFastPublish.fontSize = valueString.toInt()
                fontSizeLiveData.postValue(valueString.toInt())
            }

            FastPublish.PLAN_NAME_TITLE -> {
                // Stored as given; emptiness is checked in validateAndPublish and null in
                // checkPlanName.
                cmsFastPublish.planName = valueString
            }

            FastPublish.PLAN_PLAY_STRATEGY -> {
                // Only stored; no LiveData is posted for the strategy.
                cmsFastPublish.planPlayStrategy = fastPublish.PlanPlayStrategyMapReq(valueString)
            }

            FastPublish.PLAN_PLAY_MODE -> {
                cmsFastPublish.planPlayMode = fastPublish.playModeMapReq(valueString)
                planPeriodLiveData.postValue(cmsFastPublish.planPlayMode == PlayMode.PERIOD.reqCode)
            }

            FastPublish.PLAN_START_TIME -> {
                // Same unset-aware range check as the notice times, applied to the plan's start
                // and end dates.
                if (cmsFastPublish.planEndDate > 1L && cmsFastPublish.planEndDate < valueString.toLong()) {
                    errorLiveData.postValue(
                        ContextUtils.appContext(
                            this
                        ).getString(R.string.cms_error_time_range)
                    )
                }
                cmsFastPublish.planStartDate = valueString.toLong()
            }

            FastPublish.PLAN_END_TIME -> {
                if (valueString.toLong() > 1L && valueString.toLong() < cmsFastPublish.planStartDate) {
                    errorLiveData.postValue(
                        ContextUtils.appContext(
                            this
                        ).getString(R.string.cms_error_time_range)
                    )
                }
                cmsFastPublish.planEndDate = valueString.toLong()
            }


            FastPublish.PIC_PLAY_MODE -> {
                // Posting the period flag lets the UI react whenever picture play mode changes.
                cmsFastPublish.picPlayMode = fastPublish.playModeMapReq(valueString)
                picPeriodLiveData.postValue(cmsFastPublish.picPlayMode == PlayMode.PERIOD.reqCode)
            }

            FastPublish.PIC_START_TIME -> {
                // Same unset-aware range check for picture dates; the value is stored even when
                // the error is posted.
                if (cmsFastPublish.picEndTime > 1L && cmsFastPublish.picEndTime < valueString.toLong()) {
                    errorLiveData.postValue(
                        ContextUtils.appContext(
                            this
                        ).getString(R.string.cms_error_time_range)
                    )
                }
                cmsFastPublish.picStartTime = valueString.toLong()
            }

            FastPublish.PIC_END_TIME -> {
                if (valueString.toLong() > 1L && valueString.toLong() < cmsFastPublish.picStartTime) {
                    errorLiveData.postValue(
                        ContextUtils.appContext(
                            this
                        ).getString(R.string.cms_error_time_range)
                    )
                }
                cmsFastPublish.picEndTime = valueString.toLong()
            }

            FastPublish.PIC_PLAY_INTERVAL -> {
                // Interval and effect are mapped to request values and only stored;
                // buildFastPublishReq sends them with every picture publish.
                cmsFastPublish.picPlayInterval =
                    FastPublish.PIC_PLAY_INTERVAL.playIntervalMapReq(valueString)
            }

            FastPublish.PIC_SWITCH_EFFECT -> {
                cmsFastPublish.picSwitchEffect =
                    FastPublish.PIC_SWITCH_EFFECT.playEffectMapReq(valueString)
            }

            FastPublish.VIDEO_PLAY_MODE -> {
                // Video play mode drives videoPeriodLiveData the same way.
                cmsFastPublish.videoPlayMode = fastPublish.playModeMapReq(valueString)
                videoPeriodLiveData.postValue(cmsFastPublish.videoPlayMode == PlayMode.PERIOD.reqCode)
            }

            FastPublish.VIDEO_START_TIME -> {
                // Same unset-aware range check for video dates.
                if (cmsFastPublish.videoEndTime > 1L && cmsFastPublish.videoEndTime < valueString.toLong()) {
                    errorLiveData.postValue(
                        ContextUtils.appContext(
                            this
                        ).getString(R.string.cms_error_time_range)
                    )
                }
                cmsFastPublish.videoStartTime = valueString.toLong()
            }

            FastPublish.VIDEO_END_TIME -> {
                if (valueString.toLong() > 1L && valueString.toLong() < cmsFastPublish.videoStartTime) {
                    errorLiveData.postValue(
                        ContextUtils.appContext(
                            this
                        ).getString(R.string.cms_error_time_range)
                    )
                }
                cmsFastPublish.videoEndTime = valueString.toLong()
            }

            else -> {}
        }
    }

    /**
     * 设置轮播时间
     * @param fastPublish 快速发布
     * @param dateStartTme 轮播开始时间
     * @param dateEndTme 轮播结束时间
     */
    fun applyLoopTime(fastPublish: FastPublish, dateStartTme: Date, dateEndTme: Date) {
        // An inverted range posts an error but is still saved. Each loop key stores a display
        // string without spaces, such as "08:00:00-20:00:00", plus the start and end millis.
        // buildPlanRequest splits the plan string, and buildFastPublishReq reads the picture and
        // video millis.
        val startTime = dateStartTme
        val endTime = dateEndTme
        if (startTime.time > endTime.time) {
            errorLiveData.postValue(
                ContextUtils.appContext(this).getString(R.string.cms_error_loop_time_range)
            )
        }
        when (fastPublish) {
            FastPublish.PLAN_LOOP_TIME -> {
                cmsFastPublish.planLoopTime = "${formatDate(startTime)}-${formatDate(endTime)}"
                cmsFastPublish.planLoopStartDate = startTime.time
                cmsFastPublish.planLoopEndDate = endTime.time
            }

            FastPublish.NOTICE_LOOP_TIME -> {
                cmsFastPublish.noticeLoopTime = "${formatDate(startTime)}-${formatDate(endTime)}"
                cmsFastPublish.noticeLoopStartDate = startTime.time
                cmsFastPublish.noticeLoopEndDate = endTime.time
            }

            FastPublish.PIC_LOOP_TIME -> {
                cmsFastPublish.picLoopTime = "${formatDate(startTime)}-${formatDate(endTime)}"
                cmsFastPublish.picLoopStartDate = startTime.time
                cmsFastPublish.picLoopEndDate = endTime.time
            }

            FastPublish.VIDEO_LOOP_TIME -> {
                cmsFastPublish.videoLoopTime = "${formatDate(startTime)}-${formatDate(endTime)}"
                cmsFastPublish.videoLoopStartDate = startTime.time
                cmsFastPublish.videoLoopEndDate = endTime.time
            }

            else -> {}
        }
    }

    /**
     * 设置轮播时间, 默认值从文本中获取
     * @param fastPublish 快速发布
     */
    fun setLoopTimeFromText(fastPublish: FastPublish) {
        // The default text splits into "08:00:00 " and " 20:00:00", and trimming gives clean
        // "HH:mm:ss" parts.
        val s = getDefaultLoopTime().split("-")
        setLoopTimeRange(fastPublish, s[0].trim(), s[1].trim())
    }

    /**
     * 设置轮播时间
     * @param fastPublish 快速发布
     * @param startTimeString 开始时间字符串
     * @param endTimeString 结束时间字符串
     */
    fun setLoopTimeRange(fastPublish: FastPublish, startTimeString: String, endTimeString: String) {
        // 处理开始时间
        val startTimeParams = startTimeString.split(":")
        // Builds the start on today's date. Missing or non-numeric parts fall back to 8 hours, 0
        // minutes and 0 seconds, so "9:30" becomes 09:30:00 and "x" becomes 08:00:00. The
        // six-argument set leaves milliseconds as they were when the calendar was created, so the
        // stored millis keep that sub-second part.
        val startTimeInstance = Calendar.getInstance()
        startTimeInstance.set(
            startTimeInstance.get(Calendar.YEAR),
            startTimeInstance.get(Calendar.MONTH),
            startTimeInstance.get(Calendar.DAY_OF_MONTH),
            startTimeParams.getOrElse(0) { 8.toString() }.toIntOrNull() ?: 8,  // 默认为8
            startTimeParams.getOrElse(1) { 0.toString() }.toIntOrNull() ?: 0,
            startTimeParams.getOrElse(2) { 0.toString() }.toIntOrNull() ?: 0
        )
        // 处理结束时间
        val endTimeParams = endTimeString.split(":")
        val endTimeInstance = Calendar.getInstance()
        // The end reuses the start calendar's year, month and day, so both bounds fall on one day;
        // the hour defaults to 20, and "21" alone gives 21:00:00.
        endTimeInstance.set(
            startTimeInstance.get(Calendar.YEAR),
            startTimeInstance.get(Calendar.MONTH),
            startTimeInstance.get(Calendar.DAY_OF_MONTH),
            endTimeParams.getOrElse(0) { 20.toString() }.toIntOrNull() ?: 20,  // 默认为20
            endTimeParams.getOrElse(1) { 0.toString() }.toIntOrNull() ?: 0,
            endTimeParams.getOrElse(2) { 0.toString() }.toIntOrNull() ?: 0
        )
        // Passing through applyLoopTime means an end before the start still posts the loop-range
        // error.
        applyLoopTime(fastPublish, startTimeInstance.time, endTimeInstance.time)
    }

    /**
     * 更新图片列表
     * @param list 处理列表
     */
    fun updatePicList(list: List<ImageItem>) {
        // Replaces the gallery entries with the incoming ones. Because every gallery item is
        // removed first, the materialUrl lookup can only hit a remaining local item; such a match
        // just takes the new sortNum instead of being added.
        val filterGallery = list.filter {
            it.fromGallery
        }
        // 去掉从相册添加的数据
        cmsFastPublish.picList.removeAll {
            it.fromGallery
        }
        filterGallery.forEach { item ->
            val findItem = cmsFastPublish.picList.firstOrNull {
                it.materialUrl == item.materialUrl
            }
            if (findItem != null) {
                findItem.sortNum = item.sortNum
            } else {
                cmsFastPublish.picList.add(item)
            }
        }
        // Sorting is by sortNum, and a list of one or none is left alone.
        if (cmsFastPublish.picList.size > 1) {
            cmsFastPublish.picList.sortWith(compareBy { it.sortNum })
        }
        // Uses a direct value assignment, so this method must run on the main thread, unlike
        // setPicList, which posts from its background block.
        picListLiveData.value = cmsFastPublish.picList
    }

    /**
     * Keeps the caller's list instance and renumbers its programs in place, so the caller's
     * Program objects see the new sortNum values.
     */
    fun setProgramList(list: ArrayList<Program>) {
        cmsFastPublish.programList = list
        refreshSortNum()
    }


    fun removeProgram(vo: Program) {
        // Renumbering and the post happen only if the program was found and removed.
        if (cmsFastPublish.programList.remove(vo)) {
            refreshSortNum()
            currentProgramLiveData.postValue(vo)
        }
    }

    fun removePic(vo: ImageItem) {
        // The index comes from the removed item's own sortNum; the remaining pictures are not
        // renumbered.
        if (cmsFastPublish.picList.remove(vo)) {
            listIndexLiveData.postValue(vo.sortNum - 1)
        }
    }

    fun removeVideo(vo: ImageItem) {
        // Same index rule as removePic, applied to the video list.
        if (cmsFastPublish.videoList.remove(vo)) {
            listIndexLiveData.postValue(vo.sortNum - 1)
        }
    }

    fun setContent(content: String) {
        cmsFastPublish.content = content
        contentLiveData.postValue(content)
    }

    fun setVideoList(list: ArrayList<ImageItem>) {
        // Stores the list and measures item widths in the background under the loading indicator;
        // the list itself is not posted to any LiveData.
        cmsFastPublish.videoList = list
        asyncProcess({
            // 倒序读取路径不为空的项的宽度
            for (i in cmsFastPublish.videoList.size - 1 downTo 0) {
                val item = cmsFastPublish.videoList.getOrNull(i)
                // Skips only items whose path is empty; an item with a null path still gets
                // getWidth called.
                if (item?.path?.isEmpty() != true) {
                    item?.getWidth()
                }
            }
        }, loadingLiveData)
    }

    /**
     * 是否同一颜色
     * @param fastPublish 快速发布枚举值
     * @param valueString 枚举值字符串
     */
    fun isSameColor(fastPublish: FastPublish, valueString: String): Boolean {
        // Checks whether a new font color would equal the current background color, or a new
        // background the current font color. A value without "#" becomes null, so it matches when
        // the opposite color is also null; "#FFFFFF" as font color against a stored "#FFFFFF"
        // background returns true.
        val color = if (valueString.startsWith("#")) valueString else null
        return when (fastPublish) {
            FastPublish.FONT_COLOR -> cmsFastPublish.fontBgColor == color
            FastPublish.FONT_BACK_COLOR -> cmsFastPublish.fontColor == color
            else -> false
        }
    }

    /**
     * 合并本地选择的图片数据
     */
    fun setPicList(list : List<ImageItem>) {
        // Same merge as updatePicList but for local items keyed by path: local entries are dropped
        // and re-added, and a gallery item with the same path only takes the new sortNum.
        val localPic = list.filter {
            !it.fromGallery
        }
        cmsFastPublish.picList.removeAll {
            !it.fromGallery
        }
        localPic.forEach { item ->
            val findItem = cmsFastPublish.picList.firstOrNull {
                it.path == item.path
            }
            if (findItem != null) {
                findItem.sortNum = item.sortNum
            } else {
                cmsFastPublish.picList.add(item)
            }
        }
        // Measuring, sorting and posting all run inside the background block, which is why
        // postValue is used here.
        asyncProcess({
            // 倒序读取路径不为空的项的宽度
            for (i in cmsFastPublish.picList.size - 1 downTo 0) {
                val item = cmsFastPublish.picList.getOrNull(i)
                if (item?.path?.isEmpty() != true) {
                    item?.getWidth()
                }
            }
            if (cmsFastPublish.picList.size > 1) {
                cmsFastPublish.picList.sortWith(compareBy { it.sortNum })
            }
            picListLiveData.postValue(cmsFastPublish.picList)
        }, loadingLiveData)
    }

    /**
     * 快速发布内容已经计划检查后进行发布
     * @param type 发布类型
     * @param target 发布目标
     */
    fun validateAndPublish(type: PublishType, target: PublishTarget) {
        // Cleared at the start of every attempt, before any check can return.
        repository.pendingValue = null
        var uploadList: ArrayList<ImageItem> = arrayListOf()
        when (type) {
            PublishType.NOTICE -> {
                // Text equal to the localized hint counts as empty, like a blank string.
                if (cmsFastPublish.content.isEmpty() || cmsFastPublish.content == ContextUtils.appContext(
                        this
                    ).getString(
                        R.string.cms_publish_notice_hint
                    )
                ) {
                    errorLiveData.postValue(
                        ContextUtils.appContext(
                            this
                        ).getString(R.string.cms_error_empty_notice)
                    )
                    return
                }
                if (cmsFastPublish.noticePlayMode == PlayMode.PERIOD.reqCode) {
                    // The notice path checks the end before the start, whereas the other types
                    // check the start first, so with both unset it reports the missing end.
                    if (cmsFastPublish.noticeEndTime == 0L) {
                        errorLiveData.postValue(
                            ContextUtils.appContext(
                                this
                            ).getString(R.string.cms_error_empty_end_time)
                        )
                        return
                    }
                    if (cmsFastPublish.noticeStartTime == 0L) {
                        errorLiveData.postValue(
                            ContextUtils.appContext(
                                this
                            ).getString(R.string.cms_error_empty_start_time)
                        )
                        return
                    } else if (cmsFastPublish.noticeEndTime > 1L && cmsFastPublish.noticeEndTime < cmsFastPublish.noticeStartTime) {
                        errorLiveData.postValue(
                            ContextUtils.appContext(
                                this
                            ).getString(R.string.cms_error_time_range)
                        )
                        return
                    }

                }
            }

            PublishType.PICTURE -> {
                // Only a first-time publish needs usable pictures; republish targets take their
                // images from setRequestLists instead.
                if (target == PublishTarget.FAST_PUBLISH) {
                    if (!cmsFastPublish.picList.any {
                            // Gallery items count when they have a materialUrl, and local items
                            // count when they have a path.
                            if (it.fromGallery) it.materialUrl.isNullOrEmpty() == false else it.path.isNullOrEmpty() == false
                        }) {
                        errorLiveData.postValue(
                            ContextUtils.appContext(
                                this
                            ).getString(R.string.cms_error_empty_pic)
                        )
                        return
                    }
                }
                if (cmsFastPublish.picPlayMode == PlayMode.PERIOD.reqCode) {
                    if (cmsFastPublish.picStartTime == 0L) {
                        errorLiveData.postValue(
                            ContextUtils.appContext(
                                this
                            ).getString(R.string.cms_error_empty_start_time)
                        )
                        return
                    }
                    if (cmsFastPublish.picEndTime == 0L) {
                        errorLiveData.postValue(
                            ContextUtils.appContext(
                                this
                            ).getString(R.string.cms_error_empty_end_time)
                        )
                        return
                    } else if (cmsFastPublish.picEndTime > 1L && cmsFastPublish.picEndTime < cmsFastPublish.picStartTime) {
                        errorLiveData.postValue(
                            ContextUtils.appContext(
                                this
                            ).getString(R.string.cms_error_time_range)
                        )
                        return
                    }
                }
                // The upload list uses the same usability filter, so gallery items with a URL are
                // passed on alongside local files.
                uploadList = ArrayList(cmsFastPublish.picList.filter {
                    if (it.fromGallery) it.materialUrl.isNullOrEmpty() == false else it.path.isNullOrEmpty() == false
                })
            }

            PublishType.VIDEO -> {
                if (target == PublishTarget.FAST_PUBLISH) {
                    // Videos are usable only with a non-empty path; there is no gallery branch as
                    // for pictures.
                    if (!cmsFastPublish.videoList.any { it.path.isNullOrEmpty() == false }) {
                        errorLiveData.postValue(
                            ContextUtils.appContext(
                                this
                            ).getString(R.string.cms_error_empty_video)
                        )
                        return
                    }
                }
                if (cmsFastPublish.videoPlayMode == PlayMode.PERIOD.reqCode) {
                    if (cmsFastPublish.videoStartTime == 0L) {
                        errorLiveData.postValue(
                            ContextUtils.appContext(
                                this
                            ).getString(R.string.cms_error_empty_start_time)
                        )
                        return
                    }
                    if (cmsFastPublish.videoEndTime == 0L) {
                        errorLiveData.postValue(
                            ContextUtils.appContext(
                                this
                            ).getString(R.string.cms_error_empty_end_time)
                        )
                        return
                    } else if (cmsFastPublish.videoEndTime > 1L && cmsFastPublish.videoEndTime < cmsFastPublish.videoStartTime) {
                        errorLiveData.postValue(
                            ContextUtils.appContext(
                                this
                            ).getString(R.string.cms_error_time_range)
                        )
                        return
                    }
                }
                // Same path filter as the check above, so the upload list holds only videos with a
                // path.
                uploadList = ArrayList(cmsFastPublish.videoList.filter { it.path.isNullOrEmpty() == false })
            }

            PublishType.PLAN -> {
                // A plan needs a name and at least one program with an id, whatever the play mode.
                if (cmsFastPublish.planName.isNullOrEmpty()) {
                    errorLiveData.postValue(
                        ContextUtils.appContext(
                            this
                        ).getString(R.string.cms_error_empty_plan_name)
                    )
                    return
                }
                if (!cmsFastPublish.programList.any { it.id != null }) {
                    errorLiveData.postValue(
                        ContextUtils.appContext(
                            this
                        ).getString(R.string.cms_error_empty_program)
                    )
                    return
                }
                // Date and loop-range checks apply only in period mode; in any other mode the
                // plan's dates are sent unchecked.
                if (cmsFastPublish.planPlayMode == PlayMode.PERIOD.reqCode) {
                    if (cmsFastPublish.planStartDate == 0L) {
                        errorLiveData.postValue(
                            ContextUtils.appContext(
                                this
                            ).getString(R.string.cms_error_empty_start_time)
                        )
                        return
                    }
                    if (cmsFastPublish.planEndDate == 0L) {
                        errorLiveData.postValue(
                            ContextUtils.appContext(
                                this
                            ).getString(R.string.cms_error_empty_end_time)
                        )
                        return
                    } else if (cmsFastPublish.planEndDate > 1L && cmsFastPublish.planEndDate < cmsFastPublish.planStartDate) {
                        errorLiveData.postValue(
                            ContextUtils.appContext(
                                this
                            ).getString(R.string.cms_error_time_range)
                        )
                        return
                    } else if (cmsFastPublish.planLoopEndDate > 1L && cmsFastPublish.planLoopEndDate < cmsFastPublish.planLoopStartDate) {
                        errorLiveData.postValue(
                            ContextUtils.appContext(
                                this
                            ).getString(R.string.cms_error_loop_time_range)
                        )
                        return
                    }
                }
            }

            else -> {
            }
        }
        // Type and target are independent: PLAN_PUBLISH builds a plan request whatever type passed
        // validation, and the republish targets reuse the existing plan's identity.
        when (target) {
            PublishTarget.PLAN_PUBLISH -> {
                val planReq = buildPlanRequest()
                publishTypeLiveData.postValue(Pair(type, planReq))
            }

            PublishTarget.FAST_REPUBLISH_NOTICE, PublishTarget.FAST_REPUBLISH_PICTURE, PublishTarget.FAST_REPUBLISH_VIDEO -> {
                val publishReq = buildFastPublishReq(type)
                // With no plan set, the planId is null, the name is "" and the id is 0, and both
                // target lists stay null.
                publishReq.planId = cmsFastPublish.plan?.id ?: null
                // Plan ids go through toInt and back to string, so an id of 12 is sent as "12".
                publishReq.deviceGroups =
                    cmsFastPublish.plan?.deviceGroupIds?.let { ArrayList(it.map { it.toInt().toString() }) }
                publishReq.deviceIds =
                    cmsFastPublish.plan?.deviceIds?.let { ArrayList(it.map { it.toInt().toString() }) }
                // Media lists and total time come only from setRequestLists; totalTime is
                // converted to Int, and null becomes 0.
                publishReq.images = picReqList
                publishReq.videos = videoReqList
                publishReq.totalTime = totalTime?.toInt() ?: 0
                publishReq.publishStatus = cmsFastPublish.plan?.publishStatus
                publishReq.name = cmsFastPublish.plan?.name ?: ""
                publishReq.id = cmsFastPublish.plan?.id ?: 0
                publishTypeLiveData.postValue(Pair(type, publishReq))
            }

            // A first-time publish posts the request with the filtered upload list; the upload
            // list is empty for notices and plans.
            PublishTarget.FAST_PUBLISH -> {
                val publishReq = buildFastPublishReq(type)
                publishReqLiveData.postValue(Pair(publishReq, uploadList))
            }

            else -> {}
        }
    }

    /**
     * Supplies the existing plan that both request builders read for identity and targets.
     */
    fun setPlan(bo: Plan) {
        cmsFastPublish.plan = bo
    }

    fun checkPlanName() {
        // A null name posts the empty-name error; an empty string is not null, so it still goes on
        // to the name check.
        cmsFastPublish.planName?.let { name ->
            var checkSkip = false
            // 没有计划时状态按 -100 处理
            if ((cmsFastPublish.plan?.publishStatus ?: -100) == AuditPublishStatus.TO_BE_RELEASED.code) {
                checkSkip = true
            }
            if (!checkSkip) {
                // The completion handler posts true whatever the request reports, so observers
                // learn only that the check ended.
                repository.checkNameAvailable(name).apply {
                    setOnComplete { _, _ ->
                        planNameCheckedLiveData.postValue(true)
                    }
                    setLiveData(loadingLiveData)
                }.execute()
            } else {
                planNameCheckedLiveData.postValue(true)
            }
        } ?: run {
            errorLiveData.postValue(
                ContextUtils.appContext(this).getString(R.string.cms_error_empty_plan_name)
            )
        }

    }

    /**
     * Read only by buildPlanRequest, where it becomes the plan request's isPublish flag.
     */
    fun setPublish(publish: Boolean) {
        cmsFastPublish.isPublish = publish
    }

    /**
     * All three parameters default to null, so a call without arguments clears the republish media
     * and total time; values persist until the next call.
     */
    fun setRequestLists(
        picList: ArrayList<FastPublishPicReq>? = null,
        videoList: ArrayList<FastPublishVideoReq>? = null,
        total: Long? = null
    ) {
        picReqList = picList
        videoReqList = videoList
        totalTime = total
    }
}
