/*
 * Pairs a program id with a time value for a plan.
 */
package com.galmelix.art.cms.bean.vo

import java.io.Serializable

class PlanForProgram(
    var id: Int = 0,
    var time: Int = 0
) : Serializable
