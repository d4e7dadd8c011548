package com.galmelix.art.cms.bean.vo

/**
 * Audit state filter of the plan audit screen: one tab per value, desc is the tab title and code
 * the type sent with the plan list request.
 */
enum class AuditStatus(val code: Int, val desc: String) {
    PENDING(0, "待审核"),
    APPROVED(1, "已通过"),
    REJECTED(2, "已驳回"),
}
