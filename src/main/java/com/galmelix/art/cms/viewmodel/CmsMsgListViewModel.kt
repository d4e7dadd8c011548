package com.galmelix.art.cms.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galmelix.art.cms.bean.vo.ResultStatus
import com.galmelix.art.cms.bean.vo.ResultWrapper
import com.galmelix.art.cms.ui.activity.mine.msgcontent.bean.CmsMsgItemBean
import com.galmelix.art.cms.ui.activity.mine.msgcontent.bean.CmsMsgItemList
import com.galmelix.art.cms.ui.activity.mine.msgcontent.bean.CmsMsgRequestBean
import unnamed.ApiProvider
import unnamed.LoadType

class CmsMsgListViewModel : BaseCmsListViewModel<CmsMsgItemBean>(), ApiProvider {

    val errorLiveData by lazy {
        MutableLiveData<Throwable>()
    }

    fun loadData(loadType: LoadType) {
        // FIRST and RELOAD restart paging. MORE keeps the page position that the previous
        // updatePage call left.
        if (loadType in arrayOf(LoadType.FIRST, LoadType.RELOAD)) {
            resetPage()
        }
        val bean = CmsMsgRequestBean()
        bean.pageNo = page.pageNo
        bean.pageSize = page.pageSize
        api.getMessages(bean)
            .setOnFail { result, _ ->
                resultLiveData.postValue(
                    ResultWrapper(
                        null,
                        ResultStatus.COMMON_ERROR
                    )
                )
                // Only a server failure passes its message on. A transport error in onError posts
                // just the error status.
                titleLiveData.postValue(result.message)
            }
            .setOnError {
                resultLiveData.postValue(
                    ResultWrapper(
                        null,
                        ResultStatus.COMMON_ERROR
                    )
                )
            }
            .setOnComplete { model, _ ->
                model?.data?.let {
                    // The status is derived from the server's page count and total count.
                    val resultStatus = updatePage(it.pageCount, it.totalCount)
                    resultLiveData.postValue(ResultWrapper(it.list, resultStatus, loadType))
                } ?: run {
                    resultLiveData.postValue(
                        ResultWrapper(
                            null,
                            ResultStatus.COMMON_ERROR
                        )
                    )
                }
            }
            .setLiveData(statusLiveData)
            .execute()
    }
}
