package unnamed

import com.galmelix.art.cms.bean.bo.SearchLog

/**
 * Search history of the logged-in account (SearchLogRepository keeps it in the Room database).
 */
interface SearchLogStore {
    suspend fun saveSearchLog(content: String)
    suspend fun clearSearchLogs()
    suspend fun getSearchLogs(): List<SearchLog>
}
