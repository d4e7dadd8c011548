/*
 * Shared copy function that overwrites the SearchLog's uid and content with the stored entity's
 * values.
 */
package com.galmelix.art.cms.bean.bo

import com.galmelix.art.cms.bean.db.search.SearchLogDbo

internal object SearchLogFieldCopier : (SearchLogDbo, SearchLog) -> Unit {

    override fun invoke(dbo: SearchLogDbo, bo: SearchLog) {
        bo.cmsUid = dbo.cmsUid
        bo.content = dbo.content
    }
}
