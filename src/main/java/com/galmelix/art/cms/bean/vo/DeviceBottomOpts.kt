/*
 * Defines two option sets, each holding an integer code and an ordered list of CmsOperatorType
 * values; both lists have ten entries and match in their first nine.
 */
package com.galmelix.art.cms.bean.vo

import com.galmelix.art.cms.ui.custom.CmsOperatorType

enum class DeviceBottomOpts(val code : Int, val optList : List<CmsOperatorType>){
    POP_IN_MORE(1, listOf(
        CmsOperatorType.SCREEN_SHOT
        , CmsOperatorType.TIMED_POWER_SWITCH
        , CmsOperatorType.RESTART
        , CmsOperatorType.VOLUME_CONTROL
        , CmsOperatorType.BRIGHTNESS_CONTROL

        , CmsOperatorType.CHECK_UPGRADE
        , CmsOperatorType.CLEAN_CACHE
        , CmsOperatorType.DELETE
        , CmsOperatorType.MOVE
        , CmsOperatorType.RENAME
    )),

    /**
     * Differs from POP_IN_MORE only in the tenth entry, PLACEHOLDER in place of RENAME, so both
     * lists keep the same length.
     */
    POP_IN_MULTI_CHOOSE(2, listOf(
        CmsOperatorType.SCREEN_SHOT
        , CmsOperatorType.TIMED_POWER_SWITCH
        , CmsOperatorType.RESTART
        , CmsOperatorType.VOLUME_CONTROL
        , CmsOperatorType.BRIGHTNESS_CONTROL

        , CmsOperatorType.CHECK_UPGRADE
        , CmsOperatorType.CLEAN_CACHE
        , CmsOperatorType.DELETE
        , CmsOperatorType.MOVE
        , CmsOperatorType.PLACEHOLDER
    )),
}
