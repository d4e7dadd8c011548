/*
 * Four media kinds, picture or video, each normal or fixed; isFix reports the fixed ones.
 */
package com.galmelix.art.cms.ui.adapter

enum class MediaType2 {
    NORMAL_PICTURE,//普通画作图片
    NORMAL_VIDEO,//普通画作视频
    FIXED_PICTURE, //固定画作图片
    FIXED_VIDEO;//固定画作视频

    fun isFix(): Boolean {
        return listOf(FIXED_PICTURE,FIXED_VIDEO).contains(this)
    }
}
