/*
 * Drives a searchable list of device groups. Each loader calls the group API and reports progress
 * on a status or loading LiveData. On success it replaces the shared items list and posts it
 * through resultLiveData, tagged with the load type. Failure and error both post an empty list
 * with COMMON_ERROR and leave items unchanged. The selection helpers change isSelected in place on
 * the last loaded items, then post a triple of the selected count, whether every selectable group
 * is selected, and 0.
 */
package com.galmelix.art.cms.viewmodel

import com.galmelix.art.cms.bean.vo.DeviceGroup
import com.galmelix.art.cms.bean.vo.ResultStatus
import com.galmelix.art.cms.bean.vo.ResultWrapper
import unnamed.ApiProvider
import unnamed.CmsGroupApi
import unnamed.LoadType

class CmsDeviceGroupViewModel : BaseCmsSearchListVM<DeviceGroup>() {
    /**
     * The getter has no backing field, so ApiProvider.repositoryInstance is read again on each
     * access to api.
     */
    private val api: CmsGroupApi get() = ApiProvider.repositoryInstance

    override fun searchKeyWord(
        searchWord: String,
        loadType: LoadType,
        integer: Int?
    ) {
        // The group search starts before the superclass call; the integer argument is not used by
        // searchGroups and only reaches the superclass.
        searchGroups(loadType, searchWord)
        super.searchKeyWord(searchWord, loadType, integer)
    }

    /**
     * Default groups keep their current selection. For 5 groups with one unselected default,
     * selectAll(true) posts (4, true, 0) and selectAll(false) posts (0, false, 0); an empty list
     * posts (0, true, 0) because 0 equals 0.
     */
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
        val selectAll = selectedCount == canSelectedCount
        selectedAllLiveData.postValue(Triple(selectedCount, selectAll, 0))
    }

    /**
     * A null num counts as non-empty: with nums 3, 0 and null and the 0 group unselected,
     * selectNonEmpty(true) selects two groups and posts (2, true, 0).
     */
    fun selectNonEmpty(select: Boolean) {
        val items = items
        items.forEach {
            val num = it.num
            if (num == null || num != 0) {
                it.isSelected = select
            }
        }
        val selectedCount = items.filter { it.isSelected }.size
        val canSelectedCount = items.filter {
            it.num != 0
        }.size
        // Compared against groups whose num is not 0, the same groups the selection above
        // changes.
        val selectAll = selectedCount == canSelectedCount
        selectedAllLiveData.postValue(Triple(selectedCount, selectAll, 0))
    }

    fun loadGroups(loadType: LoadType) {
        // Both arguments are 0 here, while loadGroupsPage passes 1 and a group id to the same
        // call.
        api.getDeviceGroups(0, 0).apply {
            setLiveData(statusLiveData)
            appendOnFail { _, _ -> resultLiveData.postValue(ResultWrapper(arrayListOf(), ResultStatus.COMMON_ERROR)) }
            setOnError { resultLiveData.postValue(ResultWrapper(arrayListOf(), ResultStatus.COMMON_ERROR)) }
            setOnSuccess { list, _ ->
                items = list ?: arrayListOf()
                resultLiveData.postValue(ResultWrapper(items, ResultStatus.SUCCESS, loadType))
            }
        }.execute()
    }

    fun loadGroupsPage(loadType: LoadType, groupId: Int) {
        api.getDeviceGroups(1, groupId).apply {
            setLiveData(statusLiveData)
            appendOnFail { _, _ -> resultLiveData.postValue(ResultWrapper(arrayListOf(), ResultStatus.COMMON_ERROR)) }
            setOnError { resultLiveData.postValue(ResultWrapper(arrayListOf(), ResultStatus.COMMON_ERROR)) }
            setOnSuccess { list, _ ->
                items = list ?: arrayListOf()
                resultLiveData.postValue(ResultWrapper(items, ResultStatus.SUCCESS, loadType))
            }
        }.execute()
    }

    fun searchGroups(loadType: LoadType, searchWord: String) {
        api.searchGroups(searchWord).apply {
            // A FIRST load reports progress on loadingLiveData; every other load type uses
            // statusLiveData.
            setLiveData(if (loadType == LoadType.FIRST) loadingLiveData else statusLiveData)
            appendOnFail { _, _ -> resultLiveData.postValue(ResultWrapper(arrayListOf(), ResultStatus.COMMON_ERROR)) }
            setOnError { resultLiveData.postValue(ResultWrapper(arrayListOf(), ResultStatus.COMMON_ERROR)) }
            setOnSuccess { list, _ ->
                items = list ?: arrayListOf()
                resultLiveData.postValue(ResultWrapper(items, ResultStatus.SUCCESS, loadType))
            }
        }.execute()
    }

    fun searchGroupsPage(searchWord: String, loadType: LoadType, excludeId: Int) {
        //结果中排除 excludeId 对应的分组
        super.searchKeyWord(searchWord, loadType, excludeId)
        api.searchGroups(searchWord).apply {
            setLiveData(if (loadType == LoadType.FIRST) loadingLiveData else statusLiveData)
            appendOnFail { _, _ -> resultLiveData.postValue(ResultWrapper(arrayListOf(), ResultStatus.COMMON_ERROR)) }
            setOnError { resultLiveData.postValue(ResultWrapper(arrayListOf(), ResultStatus.COMMON_ERROR)) }
            setOnSuccess { list, _ ->
                items = ArrayList(list.orEmpty().filter { it.groupId != excludeId })
                resultLiveData.postValue(ResultWrapper(items, ResultStatus.SUCCESS, loadType))
            }
        }.execute()
    }

}
