/*
 * Playback speeds, each carrying its request code as a string.
 */
package com.galmelix.art.cms.bean.vo

enum class PlaySpeed(val reqCode:String) {
    SLOW("0.5"),
    NORMAL("1"),
    FAST("1.5"),
}
