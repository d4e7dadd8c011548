/*
 * Plan play strategies, each with the integer code used in requests.
 */
package com.galmelix.art.cms.bean.vo

enum class PlanPlayStrategy(val reqCode: Int) {
    REPLACE(0),//替换
    JUMPINLINE(1)//插队
}
