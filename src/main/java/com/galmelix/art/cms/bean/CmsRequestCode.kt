/*
 * Each code is 4096 (1024 * 4) plus a distinct offset, so PICK_VIDEO is 4096 + 4 = 4100.
 */
package com.galmelix.art.cms.bean

object CmsRequestCode {
    const val FAST_PUBLISH = 1024 * 4
    const val CHOOSE_DEVICE_GROUP = 1024 * 4 + 1
    const val ADD_DEVICE_TO_GROUP = 1024 * 4 + 2
    const val PICK_PIC = 1024 * 4 + 3
    const val PICK_VIDEO = 1024 * 4 + 4
    const val PICK_FROM_PREVIEW = 1024 * 4 + 5 // 从图片预览界面选取图片
    const val MOVE_DEVICE = 1024 * 4 + 6 // 移动设备到分组
    const val PICK_WEEK_DAY = 1024 * 4 + 7 // 选择日期
    const val PUBLISH_PROGRAM = 1024 * 4 + 8 // 发布节目
    const val PICK_PLAN_PROGRAM = 1024 * 4 + 9 // 计划选择节目
    const val PROCESS_NOTICE_DETAIL = 1024 * 4 + 10 // 处理通知详情
    const val FAST_REPUBLISH = 1024 * 4 + 11 // 快速重新发布
    const val OTHER_LOGIN = 1024 * 4 + 12 // 异地登录
    const val GET_UNKNOWN_APP_SOURCES = 1024 * 4 + 13 // 申请未知来源的应用安装权限
    const val PICK_PIC_FROM_GALLERY_FOLDER = 1024 * 4 + 14 // 打开画报文件夹界面获取图片
    const val PICK_GALLERY_PIC_FROM_PREVIEW = 1024 * 4 + 15 // 从画报预览界面选取图片编辑画报
    /**
     * Offset 17 sits above REG's 16, so the offsets do not follow declaration order. A new code
     * must not reuse any existing value.
     */
    const val PICK_PIC_FROM_EDIT = 1024 * 4 + 17 // 从画报编辑界面进入预览界面
    const val REG = 1024 * 4 + 16
}
