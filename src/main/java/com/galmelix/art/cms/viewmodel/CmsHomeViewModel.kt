/*
 * Builds the home list from one shared Plan header followed by paged plans. fetchDeviceStatus runs
 * first. On success it stores the device status on the header and calls loadPlans(FIRST). On
 * failure or error it posts only the header with planCount 0 and COMMON_ERROR. loadPlans puts the
 * header first only for FIRST or RELOAD, so later pages contain only fetched plans.
 */
package com.galmelix.art.cms.viewmodel

import com.galmelix.art.cms.bean.vo.Plan
import com.galmelix.art.cms.bean.vo.ResultStatus
import com.galmelix.art.cms.bean.vo.ResultWrapper
import unnamed.ApiProvider
import unnamed.LoadType
import unnamed.PageStatus
import unnamed.UserSessionProvider

/**
 * Description:首页ViewModel
 */
class CmsHomeViewModel : BaseCmsListViewModel<Plan>(), ApiProvider, UserSessionProvider {

    /**
     * This header item is shared by every result posted here, and its planCount and deviceStatus
     * are overwritten in place.
     */
    private val plan = Plan()

    fun loadPlans(loadType: LoadType) {
        val plans = arrayListOf<Plan>()
        when (loadType) {
            LoadType.FIRST, LoadType.RELOAD -> {
                resetPage()
                // For example, a first load with three fetched plans posts four items: the header,
                // then the three plans.
                plans.add(plan)
            }

            else -> {}
        }

        api().getPlans(page.pageNo, page.pageSize, null).apply {
            setOnSuccess { data, _ ->
                plan.planCount = data!!.totalCount
                val state = updatePage(
                    totalPage = data.pageCount,
                    totalSize = data.totalCount
                )
                plans.addAll(data.list)
                resultLiveData.postValue(ResultWrapper(plans, state, loadType))
            }

            // A failure posts only the header with a zero count, without a load type, and posts
            // the server message as the title.
            setOnFail { res, _ ->
                plan.planCount = 0
                resultLiveData.postValue(
                    ResultWrapper(
                        arrayListOf(plan),
                        ResultStatus.COMMON_ERROR
                    )
                )
                titleLiveData.postValue(res.message)
            }

            setOnError {
                plan.planCount = 0
                resultLiveData.postValue(
                    ResultWrapper(
                        arrayListOf(plan),
                        ResultStatus.COMMON_ERROR
                    )
                )
            }

            setLiveData(statusLiveData)
        }.execute()
    }

    fun fetchDeviceStatus() {
        api().getDeviceStatus().apply {
            setOnSuccess { data, _ ->
                plan.deviceStatus = data!!
                // Plans load only after the device status arrives, so the header already carries
                // deviceStatus when it is first posted.
                loadPlans(LoadType.FIRST)
            }

            setOnFail { res, _ ->
                plan.planCount = 0
                resultLiveData.postValue(
                    ResultWrapper(
                        arrayListOf(plan),
                        ResultStatus.COMMON_ERROR
                    )
                )
                titleLiveData.postValue(res.message)
                // The status is set directly with value instead of being handed to the request,
                // and LiveData requires that call on the main thread.
                statusLiveData.value = PageStatus.ON_FAIL
            }

            setOnError {
                plan.planCount = 0
                resultLiveData.postValue(
                    ResultWrapper(
                        arrayListOf(plan),
                        ResultStatus.COMMON_ERROR
                    )
                )
                statusLiveData.value = PageStatus.ON_ERROR
            }
        }.execute()
    }
}
