package com.galmelix.art.cms.viewmodel

import com.galmelix.art.cms.bean.vo.Device
import com.galmelix.art.cms.bean.vo.ResultStatus
import com.galmelix.art.cms.bean.vo.ResultWrapper
import unnamed.ApiProvider
import unnamed.LoadType

/**
 * 设备相关VM
 */
open class CmsDeviceViewModel : BaseCmsSearchListVM<Device>(), ApiProvider {

    override fun searchKeyWord(searchWord: String, loadType: LoadType, integer: Int?) {
        // Without a group id no request is sent; only the superclass call runs.
        integer?.let {
            searchDevicesByGroup(loadType, it, searchWord)
        }
        super.searchKeyWord(searchWord, loadType, integer)
    }

    open fun loadDevices(loadType: LoadType, groupId: Int) {
        api.getDevicesByGroup(groupId).apply {
            liveData = statusLiveData
            appendOnFail { _, _ -> resultLiveData.postValue(ResultWrapper(null, ResultStatus.COMMON_ERROR)) }
            onError = { resultLiveData.postValue(ResultWrapper(null, ResultStatus.COMMON_ERROR)) }
            // Replaces items with the whole response; loadType only tags the result.
            onSuccess = { list, _ ->
                items = list
                resultLiveData.postValue(ResultWrapper(items, ResultStatus.SUCCESS, loadType))
            }
        }.execute()
    }

    open fun searchDevicesByGroup(loadType: LoadType, groupId: Int, searchWord: String) {
        // The API takes the search word first and the group id second.
        api.searchGroupDevices(searchWord, groupId).apply {
            // FIRST loads report through loadingLiveData; later ones use statusLiveData.
            liveData = if (loadType == LoadType.FIRST) loadingLiveData else statusLiveData
            appendOnFail { _, _ -> resultLiveData.postValue(ResultWrapper(null, ResultStatus.COMMON_ERROR)) }
            onError = { resultLiveData.postValue(ResultWrapper(null, ResultStatus.COMMON_ERROR)) }
            onSuccess = { list, _ ->
                items = list
                resultLiveData.postValue(ResultWrapper(items, ResultStatus.SUCCESS, loadType))
            }
        }.execute()
    }

}
