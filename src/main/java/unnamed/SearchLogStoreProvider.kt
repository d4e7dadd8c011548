package unnamed

/**
 * Gives search-list view models the one search-history store.
 */
interface SearchLogStoreProvider {
    val searchLogRepository: SearchLogStore get() = storeInstance

    companion object {
        val storeInstance: SearchLogStore by lazy { SearchLogRepository() }
    }
}
