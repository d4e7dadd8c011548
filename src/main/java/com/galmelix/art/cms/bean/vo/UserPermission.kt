/*
 * Permissions, each with a key and match string; only plan audit exists.
 */
package com.galmelix.art.cms.bean.vo

enum class UserPermission(val pmKey: String, val pmMatch: String) {
    PLAN_AUDIT("PM_PLAN_AUDIT", "plan:audit");
}
