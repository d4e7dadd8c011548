/*
 * Loads the devices of one group or searches within a group, and serves as a base for other device
 * lists through its open members and protected api. FIRST searches report progress on
 * loadingLiveData, and all other requests use statusLiveData. On success a request replaces items,
 * turning a null list into an empty one, and posts it with the load type. Failure and error post
 * an empty COMMON_ERROR result instead.
 */
package com.galmelix.art.cms.viewmodel

import com.galmelix.art.cms.bean.vo.Device
import com.galmelix.art.cms.bean.vo.ResultStatus
import com.galmelix.art.cms.bean.vo.ResultWrapper
import unnamed.ApiProvider
import unnamed.CmsGroupApi
import unnamed.LoadType

/**
 * 设备相关VM
 */
open class CmsDeviceViewModel : BaseCmsSearchListVM<Device>() {
    /**
     * Protected so subclasses can make their own device requests; the getter reads
     * ApiProvider.repositoryInstance on each access.
     */
    protected val api: CmsGroupApi get() = ApiProvider.repositoryInstance

    override fun searchKeyWord(searchWord: String, loadType: LoadType, integer: Int?) {
        // Without a group id no device search is made, but the superclass call below still runs.
        integer?.let {
            searchDevicesByGroup(loadType, it, searchWord)
        }
        super.searchKeyWord(searchWord, loadType, integer)
    }

    open fun loadDevices(loadType: LoadType, groupId: Int) {
        api.getDeviceList(groupId).apply {
            setLiveData(statusLiveData)
            appendOnFail { _, _ -> resultLiveData.postValue(ResultWrapper(arrayListOf(), ResultStatus.COMMON_ERROR)) }
            setOnError { resultLiveData.postValue(ResultWrapper(arrayListOf(), ResultStatus.COMMON_ERROR)) }
            setOnSuccess { list, _ ->
                items = list ?: arrayListOf()
                resultLiveData.postValue(ResultWrapper(items, ResultStatus.SUCCESS, loadType))
            }
        }.execute()
    }

    open fun searchDevicesByGroup(loadType: LoadType, groupId: Int, searchWord: String) {
        api.searchDevices(searchWord, groupId).apply {
            setLiveData(if (loadType == LoadType.FIRST) loadingLiveData else statusLiveData)
            appendOnFail { _, _ -> resultLiveData.postValue(ResultWrapper(arrayListOf(), ResultStatus.COMMON_ERROR)) }
            setOnError { resultLiveData.postValue(ResultWrapper(arrayListOf(), ResultStatus.COMMON_ERROR)) }
            setOnSuccess { list, _ ->
                items = list ?: arrayListOf()
                resultLiveData.postValue(ResultWrapper(items, ResultStatus.SUCCESS, loadType))
            }
        }.execute()
    }

}
