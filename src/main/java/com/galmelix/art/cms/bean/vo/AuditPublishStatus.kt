package com.galmelix.art.cms.bean.vo

/**
 * Publish status of a plan (Plan.publishStatus), with the label and text colour of the plan lists.
 */
enum class AuditPublishStatus(val code: Int, val desc: String, val textColorId: Int) {
    TO_BE_RELEASED(0, "待发布", android.R.color.holo_orange_dark),
    CHECKING(1, "审核中", android.R.color.holo_blue_dark),
    RELEASING(2, "发布中", android.R.color.holo_blue_light),
    PLAYING(3, "播放中", android.R.color.holo_green_dark),
    PARTIAL_SUCCESS(4, "部分成功", android.R.color.holo_orange_light),
    EXPIRED(5, "已过期", android.R.color.darker_gray),
}
