/*
 * Wraps a copy function as a two-argument function that fills an existing SearchLog from one
 * stored entity.
 */
package com.galmelix.art.cms.bean.bo

import com.galmelix.art.cms.bean.db.search.SearchLogDbo

internal class SearchLogEntryMapper(private val searchLogTransform: (dbo: SearchLogDbo, bo: SearchLog) -> Unit) : Function2<SearchLogDbo, SearchLog, Unit> {

    override fun invoke(dbo: SearchLogDbo, bo: SearchLog) = searchLogTransform.invoke(dbo, bo)
}
