/*
 * Keeps per-user search history in a Room database keyed by the session's cms uid. Saving reuses a
 * stored row with the same content or creates one, then stamps it with the current time. Reading
 * converts the rows to SearchLog, and clearing deletes the user's rows. The database is built
 * lazily on first access, and the DAO is fetched from it on each use.
 */
package unnamed

import androidx.room.Room
import com.galmelix.art.cms.bean.bo.SearchLog
import com.galmelix.art.cms.bean.db.CmsDatabase
import com.galmelix.art.cms.bean.db.search.SearchLogDbDao
import com.galmelix.art.cms.bean.db.search.SearchLogDbo

class SearchLogRepository : SearchLogStore, ConverterProvider, UserSessionProvider {
    override suspend fun saveSearchLog(content: String) {
        val logs = searchLogDao.getSearchLog(userSession.getCmsUid())
        val log = logs.firstOrNull { it.content == content }
        // Reusing a matching row means a repeated search updates its timestamp instead of building
        // a second row.
        val res = (log ?: SearchLogDbo().apply {
            cmsUid = userSession.getCmsUid()
            this.content = content
        }).apply {
            timestamp = System.currentTimeMillis()
        }
        cmsDb.searchLogDbDao().addSearchLog(res)
    }

    override suspend fun clearSearchLogs() {
        // An empty uid returns before the database is touched.
        if (userSession.getCmsUid().isEmpty()) return
        searchLogDao.deleteSearchLog(userSession.getCmsUid())
    }

    private val searchLogDao: SearchLogDbDao get() = cmsDb.searchLogDbDao()

    override suspend fun getSearchLogs(): List<SearchLog> {
        if (userSession.getCmsUid().isEmpty()) return emptyList()
        return converter.convertList(
            searchLogDao.getSearchLog(userSession.getCmsUid()),
            SearchLogDbo::class.java,
            SearchLog::class.java,
        )
    }

    /* ============================================================================
                                      DB related
    ============================================================================ */

    private val cmsDb: CmsDatabase by lazy {
        // Built once, on first access through lazy, as "cms_db" with iGApp as the context.
        Room.databaseBuilder(iGApp, CmsDatabase::class.java, "cms_db").build()
    }
}
