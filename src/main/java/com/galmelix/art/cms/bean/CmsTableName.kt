/*
 * Table name constant, so every query on the search log uses one string.
 */
package com.galmelix.art.cms.bean

object CmsTableName {
    const val SEARCH_LOG = "search_log"
}
