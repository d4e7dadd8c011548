/*
 * Lists and searches only the devices whose ids are held in deviceIds, which are sent to the API
 * as one comma-joined string. Both loaders replace items on success and post it with the load
 * type; failure or error posts an empty COMMON_ERROR result instead. getDeviceIndexPairs then
 * pairs the chosen devices with their positions in items.
 */
package com.galmelix.art.cms.viewmodel

import com.galmelix.art.cms.bean.vo.Device
import com.galmelix.art.cms.bean.vo.ResultStatus
import com.galmelix.art.cms.bean.vo.ResultWrapper
import unnamed.LoadType

/**
 * 设备补发对象VM
 */
class CmsDeviceRepublishViewModel : CmsDeviceViewModel() {

    var deviceIds:Array<Int>? = null

    override fun searchKeyWord(searchWord: String, loadType: LoadType, integer: Int?) {
        // The superclass search is skipped, so the integer argument is ignored; the history log is
        // added once the request has been set up.
        searchDevices(loadType,searchWord)
        addHistorySearchLog(searchWord)
    }

    val deviceIdsText
        get() = deviceIds?.joinToString(",") ?: ""

    fun loadRepublishDevices(loadType: LoadType) {
        // Passes null where searchDevices passes the search word.
        api.getDevicesByIds(deviceIdsText, null).apply {
            setLiveData(statusLiveData)
            appendOnFail { _, _ -> resultLiveData.postValue(ResultWrapper(arrayListOf(), ResultStatus.COMMON_ERROR)) }
            setOnError { resultLiveData.postValue(ResultWrapper(arrayListOf(), ResultStatus.COMMON_ERROR)) }
            setOnSuccess { list, _ ->
                items = list ?: arrayListOf()
                resultLiveData.postValue(ResultWrapper(items, ResultStatus.SUCCESS, loadType))
            }
        }.execute()
    }

    //构造设备及其在原始列表中索引的配对
    fun getDeviceIndexPairs() =
        items.filter {
            // A null deviceIds keeps no device, and the order follows items: ids 5, 8, 2 with
            // deviceIds 2 and 5 give (first device, 0) and (third device, 2).
            deviceIds?.contains(it.deviceId) ?: false
        }.map {
            // indexOf returns the first equal element, so equal devices share one index.
            Pair(it, items.indexOf(it))
        }

    //在指定设备中搜索
    fun searchDevices(loadType: LoadType, searchWord: String) {
        api.getDevicesByIds(deviceIdsText, searchWord).apply {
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
