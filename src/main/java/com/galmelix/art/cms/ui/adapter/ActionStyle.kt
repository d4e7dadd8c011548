package com.galmelix.art.cms.ui.adapter

/**
 * Action shown on each item. ADD_TO_GROUP leads to joining a group.
 */
enum class ActionStyle {
    NONE,//无选项
    MORE,
    SMALL_ICON_MULTI,//小圆圈多选
    NORMAL_ICON_MULTI,//多选
    ADD_TO_GROUP;//去加入分组
}
