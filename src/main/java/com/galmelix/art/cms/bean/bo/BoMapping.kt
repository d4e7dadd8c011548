/*
 * Registers conversions from SearchLogDbo to SearchLog, for single objects and for lists, both
 * built on one shared field-copying function; createMapping is the entry point that runs this
 * registration.
 */
package com.galmelix.art.cms.bean.bo

import com.galmelix.art.cms.bean.db.search.SearchLogDbo
import unnamed.ConverterProvider

class BoMapping : ConverterProvider {

    private fun searchLogMapping() {
        val searchLogTransform = SearchLogFieldCopier
        mappingDao.addObjectMapping(SearchLogDbo::class.java, SearchLog::class.java, SearchLogEntryMapper(searchLogTransform))
        mappingDao.addListMapping(SearchLogDbo::class.java, SearchLog::class.java, SearchLogListMapper(searchLogTransform))
    }

    // =========== CMS create mapping =========== //

    fun createMapping() {
        searchLogMapping()
    }

}
