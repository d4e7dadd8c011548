/*
 * Builds a fresh SearchLog for each stored entry, fills it with the copy function and appends it
 * in input order; existing contents of the output list are kept.
 */
package com.galmelix.art.cms.bean.bo

import com.galmelix.art.cms.bean.db.search.SearchLogDbo

internal class SearchLogListMapper(private val searchLogTransform: (dbo: SearchLogDbo, bo: SearchLog) -> Unit) : Function2<List<SearchLogDbo>, ArrayList<SearchLog>, Unit> {

    override fun invoke(dbos: List<SearchLogDbo>, bos: java.util.ArrayList<SearchLog>) {
        dbos.forEach { dbo ->
            val bo = SearchLog()
            searchLogTransform.invoke(dbo, bo)
            bos.add(bo)
        }
    }

}
