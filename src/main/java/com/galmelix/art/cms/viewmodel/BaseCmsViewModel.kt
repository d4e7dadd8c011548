/*
 * Base for CMS view models, holding shared LiveData, a paging cursor and asyncProcess, which runs
 * work in a background coroutine tied to the view model and can bracket it with loading states.
 */
package com.galmelix.art.cms.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmelix.art.cms.bean.Page
import com.galmelix.art.cms.bean.vo.ResultStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.galmelix.art.cms.viewmodel.ResultState

/**
 * ViewModel层逻辑基础类
 */
open class BaseCmsViewModel : ViewModel() {

    open val titleLiveData by lazy { MutableLiveData<String>() }
    open val statusLiveData by lazy { MutableLiveData<ResultState>() }

    /**
     * loading livedata
     */
    open val loadingLiveData by lazy { MutableLiveData<ResultState>() }

    /**
     * Keep this above page, which reads it through getPageSize during construction.
     */
    private val pageSize = 20

    /**
     * 分页
     */
    protected open var page: Page = Page(pageSize = getPageSize())

    open val objectLiveData by lazy { MutableLiveData<Any>() }


    /**
     * 通用异步调用
     */
    open fun asyncProcess(
        suspends: suspend CoroutineScope.() -> Unit, loading: MutableLiveData<ResultState>? = null
    ) {
        // This runs on Dispatchers.Default, so LiveData is updated with postValue; ON_AFTER
        // follows only if the block returns normally.
        viewModelScope.launch(Dispatchers.Default) {
            loading?.postValue(ResultState.ON_BEFORE)
            suspends()
            loading?.postValue(ResultState.ON_AFTER)
        }
    }

    /**
     * Overriding this changes the size used both for the initial page and for resetPage's default.
     */
    open fun getPageSize() = pageSize

    open fun resetPage(size: Int = getPageSize()) {
        this.page = Page(pageSize = size)
    }

    protected open fun updatePage(totalPage: Int, totalSize: Int): ResultStatus {
        page.totalCount = totalSize
        page.totalPage = totalPage
        // With totalPage 3, pageNo 3 rises to 4, which is totalPage + 1, so the result is SUCCESS;
        // pageNo 2 rises to 3, giving SUCCESS_HAS_MORE; with totalPage 0 and pageNo 1 there is no
        // increment and the result is SUCCESS.
        if (page.pageNo <= totalPage) {
            page.pageNo++
        }
        return if (page.pageNo == page.totalPage + 1) {
            ResultStatus.SUCCESS
        } else {
            ResultStatus.SUCCESS_HAS_MORE
        }
    }
}
