/*
 * Enumerates operator actions. Each action carries a title string resource, an icon drawable
 * resource and a numeric code.
 */
package com.galmelix.art.cms.ui.custom

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.galmelix.art.cms.R

/**
 * The codes run from 1 to 13 in declaration order, one more than each ordinal, but they are stored
 * separately. Reordering the constants changes their ordinals and leaves their codes as they are.
 */
enum class CmsOperatorType(
    @StringRes val titleRes: Int,
    @DrawableRes val iconRes: Int,
    val code: Int,
) {
    RENAME(
        R.string.cms_operator_rename,
        R.mipmap.ic_operator_rename,
        1,
    ),
    DELETE(
        R.string.cms_operator_delete,
        R.mipmap.ic_operator_delete,
        2,
    ),
    SCREEN_SHOT(
        R.string.cms_operator_screen_shot,
        R.mipmap.ic_operator_screen_shot,
        3,
    ),
    TIMED_POWER_SWITCH(
        R.string.cms_operator_timed_power_switch,
        R.mipmap.ic_operator_power_switch,
        4,
    ),

    RESTART(
        R.string.cms_operator_restart,
        R.mipmap.ic_operator_restart,
        5,
    ),


    VOLUME_CONTROL(
        R.string.cms_operator_volume_control,
        R.mipmap.ic_operator_volume_control,
        6,
    ),


    BRIGHTNESS_CONTROL(
        R.string.cms_operator_brightness,
        R.mipmap.ic_operator_brightness_control,
        7,
    ),

    CHECK_UPGRADE(
        R.string.cms_operator_check_upgrade,
        R.mipmap.ic_operator_check_upgrade,
        8,
    ),


    CLEAN_CACHE(
        R.string.cms_operator_clean_cache,
        R.mipmap.ic_operator_clean_cache,
        9,
    ),


    MOVE(
        R.string.cms_operator_move,
        R.mipmap.ic_operator_move,
        10,
    ),


    /**
     * Cancel has 0 as its icon, so it has a title but no drawable; code that reads iconRes must
     * accept 0.
     */
    CANCEL(
        R.string.cms_operator_cancel, 0,
        11,
    ),
    /**
     * Placeholder has 0 for both title and icon, so only its code, 12, carries a value.
     */
    PLACEHOLDER(
        0, 0,
        12,
    ),
    /**
     * Publish is declared last, with code 13, right after Placeholder's 12.
     */
    PUBLISH(
        R.string.cms_operator_publish,
        R.mipmap.ic_operator_publish,
        13,
    ),
}
