package com.galmelix.art.cms.viewmodel

import com.galmelix.art.cms.bean.vo.DeviceGroup
import com.galmelix.art.cms.bean.vo.ResultStatus
import com.galmelix.art.cms.bean.vo.ResultWrapper
import unnamed.ApiProvider
import unnamed.LoadType

/**
 * Default groups are skipped, so they keep whatever selection they already had.
 */
class CmsDeviceGroupViewModel : BaseCmsSearchListVM<DeviceGroup>(), ApiProvider {

    override fun searchKeyWord(
        searchWord: String,
        loadType: LoadType,
        integer: Int?
    ) {
        // The search uses the word alone; integer only reaches the superclass call.
        searchGroups(loadType, searchWord)
        super.searchKeyWord(searchWord, loadType, integer)
    }

    fun selectAll(select: Boolean) {
        val items = items
        items.forEach {
            if (it.defaultGroup) {
                return@forEach
            }
            it.isSelected = select
        }
        val selectedCount = items.filter { it.isSelected }.size
        val canSelectedCount = items.filter { !it.defaultGroup }.size
        // True only when every non-default group is selected; e.g. 5 groups with 1 default and
        // select=true gives 4 == 4.
        val selectAll = selectedCount == canSelectedCount
        selectionLiveData.postValue(Triple(selectedCount, selectAll, 0))
    }

    fun selectNonEmpty(select: Boolean) {
        val items = items
        items.forEach {
            val num = it.num
            // Only a num of exactly 0 is left unchanged; null and any other value take the new
            // selection.
            if (num == null || num != 0) {
                it.isSelected = select
            }
        }
        val selectedCount = items.filter { it.isSelected }.size
        val canSelectedCount = items.filter {
            (it.num ?: 0) > 0
        }.size
        // Compared against groups with num > 0 only, so groups with a null num are not part of
        // this total.
        val selectAll = selectedCount == canSelectedCount
        selectionLiveData.postValue(Triple(selectedCount, selectAll, 0))
    }

    fun loadGroups(loadType: LoadType) {
        api.getGroups(0, 0).apply {
            liveData = statusLiveData
            // Both failure paths post COMMON_ERROR with no data.
            appendOnFail { _, _ -> resultLiveData.postValue(ResultWrapper(null, ResultStatus.COMMON_ERROR)) }
            onError = { resultLiveData.postValue(ResultWrapper(null, ResultStatus.COMMON_ERROR)) }
            // Replaces items rather than appending; loadType is only passed on with the result.
            onSuccess = { list, _ ->
                items = list
                resultLiveData.postValue(ResultWrapper(items, ResultStatus.SUCCESS, loadType))
            }
        }.execute()
    }

    fun loadGroupsPage(loadType: LoadType, groupId: Int) {
        api.getGroups(1, groupId).apply {
            liveData = statusLiveData
            appendOnFail { _, _ -> resultLiveData.postValue(ResultWrapper(null, ResultStatus.COMMON_ERROR)) }
            onError = { resultLiveData.postValue(ResultWrapper(null, ResultStatus.COMMON_ERROR)) }
            onSuccess = { list, _ ->
                items = list
                resultLiveData.postValue(ResultWrapper(items, ResultStatus.SUCCESS, loadType))
            }
        }.execute()
    }

    fun searchGroups(loadType: LoadType, searchWord: String) {
        api.searchGroupsByName(searchWord).apply {
            // A FIRST load reports progress through loadingLiveData; later loads use
            // statusLiveData.
            liveData = if (loadType == LoadType.FIRST) loadingLiveData else statusLiveData
            appendOnFail { _, _ -> resultLiveData.postValue(ResultWrapper(null, ResultStatus.COMMON_ERROR)) }
            onError = { resultLiveData.postValue(ResultWrapper(null, ResultStatus.COMMON_ERROR)) }
            onSuccess = { list, _ ->
                items = list
                resultLiveData.postValue(ResultWrapper(items, ResultStatus.SUCCESS, loadType))
            }
        }.execute()
    }

    fun searchGroupsPage(searchWord: String, loadType: LoadType, excludeId: Int) {
        //结果中排除 excludeId 对应的分组
        super.searchKeyWord(searchWord, loadType, excludeId)
        api.searchGroupsByName(searchWord).apply {
            liveData = if (loadType == LoadType.FIRST) loadingLiveData else statusLiveData
            appendOnFail { _, _ -> resultLiveData.postValue(ResultWrapper(null, ResultStatus.COMMON_ERROR)) }
            onError = { resultLiveData.postValue(ResultWrapper(null, ResultStatus.COMMON_ERROR)) }
            onSuccess = { list, _ ->
                items = list.filter { it.groupId != excludeId }
                resultLiveData.postValue(ResultWrapper(items, ResultStatus.SUCCESS, loadType))
            }
        }.execute()
    }

}
