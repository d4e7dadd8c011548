/*
 * Maps TOP, MID and BOT to request codes 0, 1 and 2.
 */
package com.galmelix.art.cms.bean.vo

enum class FontPosition(val reqCode : Int){
    TOP(0),
    MID(1),
    BOT(2),
}
