package com.galmelix.art.cms.ui.adapter

/**
 * Selection style of a list. The NOT_EMPTY variants keep at least one selected.
 */
enum class SelectStyle {
    NORMAL,//无选项
    SINGLE_CHOOSE,//单选
    SMALL_ICON_MULTI,//小圆圈多选
    SMALL_ICON_MULTI_NOT_EMPTY,//小圆圈多选(不能为空)
    NORMAL_ICON_MULTI,//多选
    NORMAL_ICON_MULTI_NO_DEFAULT,//多选(无默认选中)
    NORMAL_ICON_MULTI_NOT_EMPTY,//多选2(不能为空)
    NONE;
}
