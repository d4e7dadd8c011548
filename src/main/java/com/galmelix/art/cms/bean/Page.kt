/*
 * Tracks paging state, starting at page 1 with 20 items per page; both totals default to -1.
 */
package com.galmelix.art.cms.bean

data class Page(var pageNo: Int = 1, var pageSize: Int = 20, var totalCount: Int = -1, var totalPage: Int = -1)
