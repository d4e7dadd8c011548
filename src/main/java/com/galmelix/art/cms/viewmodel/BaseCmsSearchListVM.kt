/*
 * Keeps keyword search history for searchable list view models: searches save the word to the
 * SearchLogStore, then reload the full history into a cached list and post it on
 * searchLogLiveData, all inside asyncProcess coroutines; getSearchLog reads that cache by
 * position.
 */
package com.galmelix.art.cms.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galmelix.art.cms.bean.SelectAble
import com.galmelix.art.cms.bean.bo.SearchLog
import unnamed.LoadType
import unnamed.SearchLogStore
import unnamed.SearchLogStoreProvider

open class BaseCmsSearchListVM<T : SelectAble> : BaseCmsListViewModel<T>(), SearchLogStoreProvider {
    open val searchLogLiveData by lazy { MutableLiveData<List<SearchLog>>() }

    private var historySearchLogs: List<SearchLog> = emptyList()

    /**
     * The base behaviour only records the word; subclasses supply the search itself.
     */
    open fun searchKeyWord(searchWord: String, loadType: LoadType, integer: Int? = null) {
        addHistorySearchLog(searchWord)
    }

    /**
     * 添加历史搜索
     */
    protected fun addHistorySearchLog(searchWord: String) {
        // Blank or whitespace-only words are never saved.
        if (searchWord.trim().isEmpty()) {
            return
        }
        asyncProcess({
            searchLogRepository.saveSearchLog(searchWord)
            // The whole list is reread after saving rather than appended locally, so the cache
            // follows the store's order and contents.
            historySearchLogs = searchLogRepository.getSearchLogs()
            searchLogLiveData.postValue(historySearchLogs)
            Unit
        })
    }

    /**
     * 清空历史搜索
     */
    fun clearHistorySearchLog() {
        asyncProcess({
            searchLogRepository.clearSearchLogs()
            historySearchLogs = arrayListOf()
            searchLogLiveData.postValue(historySearchLogs)
            Unit
        })
    }

    fun clearSearchLogList() {
        items.clear()
    }

    /**
     * Returns null when the position is outside the cached history.
     */
    fun getSearchLog(position: Int) = historySearchLogs.getOrNull(position)

    override val searchLogRepository: SearchLogStore
        get() = super.searchLogRepository

    fun getHistorySearchLog() {
        asyncProcess({
            historySearchLogs = searchLogRepository.getSearchLogs()
            searchLogLiveData.postValue(historySearchLogs)
            Unit
        }, loadingLiveData)
    }
}
