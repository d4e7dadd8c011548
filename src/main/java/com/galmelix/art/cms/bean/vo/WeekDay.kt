/*
 * Weekdays with Chinese short names and codes, Monday 1 through Sunday 7.
 */
package com.galmelix.art.cms.bean.vo

enum class WeekDay(val desc: String, val code: Int) {
    MONDAY("周一", 1),
    TUESDAY("周二", 2),
    WEDNESDAY("周三", 3),
    THURSDAY("周四", 4),
    FRIDAY("周五", 5),
    SATURDAY("周六", 6),
    SUNDAY("周日", 7);

}
