/*
 * Play modes, each with the integer code used in requests.
 */
package com.galmelix.art.cms.bean.vo

enum class PlayMode(val reqCode: Int) {
    ENDLESS(0),//无限循环
    PERIOD(1)

}
