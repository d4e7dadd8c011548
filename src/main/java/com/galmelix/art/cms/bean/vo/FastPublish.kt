package com.galmelix.art.cms.bean.vo

import android.widget.RelativeLayout
import com.galmelix.art.cms.R

// Picker texts. For the enum-backed lists the index of a text is the ordinal of PlayMode,
// PlanPlayStrategy, FontPosition or PlaySpeed, whose reqCode is what the request carries.
private val PLAY_MODES = arrayOf("无限循环", "定时播出")
private val PLAY_STRATEGIES = arrayOf("替换", "插队")
private val FONT_POSITIONS = arrayOf("顶部", "居中", "底部")
private val PLAY_SPEEDS = arrayOf("慢速", "正常", "快速")
// Seconds per picture; index 1 is the default 30 s of CmsFastPublish.picPlayInterval.
private val PLAY_INTERVALS = arrayOf("15秒", "30秒", "60秒")
// The effect code is the index.
private val SWITCH_EFFECTS = arrayOf("无", "淡入淡出", "滑动")
// Percent of the display height; the form starts at "4".
private val FONT_SIZES = Array(10) { (it + 1).toString() }
// Relative to a reference height of 56 (56 fills the line, see CmsNoticePreViewAct).
private val FONT_BACK_HEIGHTS = arrayOf("0", "14", "28", "42", "56")

// Marquee pixels per frame at PlaySpeed 1 (CmsNoticePreview.setupMarquee).
private const val BASE_SPEED = 3f

private fun indexIn(texts: Array<String>, text: String, default: Int = 0): Int =
    texts.indexOf(text).let { if (it < 0) default else it }

/**
 * One option row of the publish forms (picture, video, notice, plan). valueArray lists the picker
 * texts, drawableResId names the string array of a colour option. The mapping functions turn a
 * picker text into a request value (…Req), a stored value back into text (…Receive) and a text
 * into a preview value (positionMap, speedMap); they do not depend on the constant they are
 * called on.
 */
enum class FastPublish(
    val titleResId: Int,
    val valueArray: Array<String> = arrayOf(),
    val drawableResId: Int? = null,
    val showIcon: Boolean = true,
) {
    PIC_PLAY_INTERVAL(R.string.cms_publish_option_name_play_interval, PLAY_INTERVALS),
    PIC_SWITCH_EFFECT(R.string.cms_publish_option_name_switch_effect, SWITCH_EFFECTS),
    PIC_PLAY_MODE(R.string.cms_publish_option_name_play_mode, PLAY_MODES),
    PIC_START_TIME(R.string.cms_publish_option_name_start_date),
    PIC_END_TIME(R.string.cms_publish_option_name_end_date),
    PIC_LOOP_TIME(R.string.cms_publish_option_name_loop_time),
    ADD_PICTURE_TITLE(R.string.cms_publish_option_name_add_pic_title, showIcon = false),

    VIDEO_PLAY_MODE(R.string.cms_publish_option_name_play_mode, PLAY_MODES),
    VIDEO_START_TIME(R.string.cms_publish_option_name_start_date),
    VIDEO_END_TIME(R.string.cms_publish_option_name_end_date),
    VIDEO_LOOP_TIME(R.string.cms_publish_option_name_loop_time),
    ADD_VIDEO_TITLE(R.string.cms_publish_option_name_add_video_title, showIcon = false),

    FONT_SIZE(R.string.cms_publish_option_name_font_size, FONT_SIZES),
    FONT_COLOR(R.string.cms_publish_option_name_font_color, drawableResId = R.array.cms_publish_colors),
    FONT_BACK_COLOR(R.string.cms_publish_option_name_font_back_color, drawableResId = R.array.cms_publish_colors),
    FONT_BACK_HEIGHT(R.string.cms_publish_option_name_font_back_height, FONT_BACK_HEIGHTS),
    FONT_POS(R.string.cms_publish_option_name_font_pos, FONT_POSITIONS),
    PLAY_SPEED(R.string.cms_publish_option_name_play_speed, PLAY_SPEEDS),
    NOTICE_PLAY_MODE(R.string.cms_publish_option_name_play_mode, PLAY_MODES),
    NOTICE_START_TIME(R.string.cms_publish_option_name_start_date),
    NOTICE_END_TIME(R.string.cms_publish_option_name_end_date),
    NOTICE_LOOP_TIME(R.string.cms_publish_option_name_loop_time),

    PLAN_NAME_TITLE(R.string.cms_publish_option_name_plan_name, showIcon = false),
    PLAN_PLAY_STRATEGY(R.string.cms_publish_option_name_play_strategy, PLAY_STRATEGIES),
    PLAN_PLAY_MODE(R.string.cms_publish_option_name_play_mode, PLAY_MODES),
    PLAN_START_TIME(R.string.cms_publish_option_name_start_date),
    PLAN_END_TIME(R.string.cms_publish_option_name_end_date),
    PLAN_LOOP_TIME(R.string.cms_publish_option_name_loop_time),
    PLAN_ADD_PROGRAM(R.string.cms_publish_option_name_add_program, showIcon = false);

    /** Date rows (start or end day). */
    fun isTimeType() = name.endsWith("_START_TIME") || name.endsWith("_END_TIME")

    /** Daily play window rows ("HH:mm:ss - HH:mm:ss"). */
    fun isLoopTime() = name.endsWith("_LOOP_TIME")

    fun isColorPickType() = drawableResId != null

    /** Rows picked from valueArray. */
    fun isNormalTxtType() = valueArray.isNotEmpty()

    fun playModeMapReq(text: String): Int = PlayMode.values()[indexIn(PLAY_MODES, text)].reqCode

    fun playModeMapReceive(code: Int): String =
        PLAY_MODES[PlayMode.values().indexOfFirst { it.reqCode == code }.coerceAtLeast(0)]

    fun PlanPlayStrategyMapReq(text: String): Int =
        PlanPlayStrategy.values()[indexIn(PLAY_STRATEGIES, text)].reqCode

    fun positionMapReq(text: String): Int = FontPosition.values()[indexIn(FONT_POSITIONS, text)].reqCode

    fun positionMapReceive(code: Int): String =
        FONT_POSITIONS[FontPosition.values().indexOfFirst { it.reqCode == code }.coerceAtLeast(0)]

    /** The RelativeLayout rule that places the preview marquee. */
    fun positionMap(text: String): Int = when (FontPosition.values()[indexIn(FONT_POSITIONS, text)]) {
        FontPosition.TOP -> RelativeLayout.ALIGN_PARENT_TOP
        FontPosition.MID -> RelativeLayout.CENTER_VERTICAL
        FontPosition.BOT -> RelativeLayout.ALIGN_PARENT_BOTTOM
    }

    // Unknown texts and codes count as NORMAL.
    fun speedMapReq(text: String): String = PlaySpeed.values()[indexIn(PLAY_SPEEDS, text, 1)].reqCode

    fun speedMapReceive(code: String): String =
        PLAY_SPEEDS[PlaySpeed.values().indexOfFirst { it.reqCode == code }.let { if (it < 0) 1 else it }]

    /** Preview marquee speed in pixels per frame. */
    fun speedMap(text: String): Float = BASE_SPEED * speedMapReq(text).toFloat()

    fun playIntervalMapReq(text: String): Int = text.filter { it.isDigit() }.toInt()

    fun playIntervalMapReceive(seconds: Int): String = "${seconds}秒"

    fun playEffectMapReq(text: String): Int = indexIn(SWITCH_EFFECTS, text)

    fun playEffectMapReceive(code: Int): String = SWITCH_EFFECTS.getOrElse(code) { SWITCH_EFFECTS[0] }
}
