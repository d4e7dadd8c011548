/*
 * Data class for a rectangle given as float left, top, width and height, all zero by default.
 */
package com.galmelix.art.cms.bean.bo

data class CropRateBo(
    var left: Float = 0f,
    var top: Float = 0f,
    var width: Float = 0f,
    var height: Float = 0f
)
