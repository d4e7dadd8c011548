/*
 * Database name constant, so every caller opens the same database.
 */
package com.galmelix.art.cms.bean

object CmsDBName {
    const val CMS_DB = "cms_db"
}
