/*
 * Drives the plan audit screens. Each method builds a call on the inherited service, attaches
 * callbacks, binds a loading or status LiveData and then executes the call. Results reach
 * observers only through posted LiveData values: plan details, fast-publish config, delete-tip
 * text, the unpublish outcome, and paged lists through the inherited resultLiveData. Unpublish,
 * delete and audit also post on two LiveEventBus channels so that other screens reload.
 */
package com.galmelix.art.cms.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.vo.AuditPublishStatus
import com.galmelix.art.cms.bean.vo.FastPublishConfig
import com.galmelix.art.cms.bean.vo.Plan
import com.galmelix.art.cms.bean.vo.ResultStatus
import com.galmelix.art.cms.bean.vo.ResultWrapper
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlin.random.Random
import unnamed.ApiProvider
import unnamed.LoadType
import unnamed.iGApp

class CmsAuditViewModel : BaseCmsListViewModel<Plan>(), ApiProvider {
    val planData by lazy { MutableLiveData<Plan>() }
    val fastPublishData by lazy { MutableLiveData<FastPublishConfig>() }
    val textData by lazy { MutableLiveData<String>() }
    val publishStatusData by lazy { MutableLiveData<Pair<Int, Boolean>>() }

    fun fetchFastPublishConfig(vo: Plan) {
        val api = service.getFastPublishConfig(vo)
        api.setOnSuccess { t, _ ->
            t ?: return@setOnSuccess
            // Keep only the time part of "date time"
            t.endtime = t.endtime?.split(" ")?.getOrNull(1)
            // A value with no space becomes null rather than staying as it was; a value of the
            // form "day time" keeps only "time".
            t.starttime = t.starttime?.split(" ")?.getOrNull(1)
            fastPublishData.postValue(t)
        }
        api.execute()
    }

    fun fetchPlan(vo: Plan) {
        // A null code or type skips the request, and nothing is posted.
        val code = vo.code ?: return
        val type = vo.type ?: return
        val api = service.getPlan(code, type)
        api.setOnSuccess { t, _ ->
            planData.postValue(t)
        }
        api.setLiveData(loadingLiveData)
        api.execute()
    }

    fun updatePublishStatus(plan: Plan) {
        val planId = plan.id ?: return
        val api = service.unpublishPlan(planId)
        // The pair carries the plan's publish status as it was before the call. Completion pairs
        // it with true and failure with false. The status must be non-null here.
        api.setOnComplete { _, _ ->
            publishStatusData.postValue(plan.publishStatus!! to true)
            // The random Long carries no meaning; observers treat each post as a refresh signal.
            LiveEventBus.get<Long>("CMS_AUDIT_REFRESH").post(Random.nextLong())
            LiveEventBus.get<Long>("CMS_HOME_REFRESH_FRAG").post(Random.nextLong())
        }
        api.appendOnFail { _, _ ->
            publishStatusData.postValue(plan.publishStatus!! to false)
        }
        api.setLiveData(loadingLiveData)
        api.execute()
    }

    fun deletePlan(plan: Plan) {
        val code = plan.code ?: return
        val api = service.deletePlanByCode(code)
        // Sets isAllSelectedLiveData to true and fires the same two refresh channels as
        // unpublishing.
        api.setOnComplete { _, _ ->
            isAllSelectedLiveData.postValue(true)
            LiveEventBus.get<Long>("CMS_AUDIT_REFRESH").post(Random.nextLong())
            LiveEventBus.get<Long>("CMS_HOME_REFRESH_FRAG").post(Random.nextLong())
        }
        api.setLiveData(loadingLiveData)
        api.execute()
    }

    fun showDeleteTip(vo: Plan) {
        when (vo.publishStatus) {
            // Expired plans ask the server whether they are still playing
            AuditPublishStatus.EXPIRED.code -> {
                // A null id is sent as 0, and both arguments are sent as strings. A true result
                // gives the partial-content text, while false or null gives the other text.
                val api = service.checkRecord("${vo.type}", "${vo.id ?: 0}")
                api.setOnSuccess { t, _ ->
                    textData.postValue(
                        if (t == true) {
                            iGApp.getString(R.string.cms_des_del_partial_content)
                        } else {
                            iGApp.getString(R.string.cms_des_del_other_content)
                        }
                    )
                }
                api.setLiveData(loadingLiveData)
                api.execute()
            }
            // Playing and partially successful plans get the partial-content text without a server
            // call.
            AuditPublishStatus.PLAYING.code, AuditPublishStatus.PARTIAL_SUCCESS.code -> {
                textData.postValue(iGApp.getString(R.string.cms_des_del_partial_content))
            }
            AuditPublishStatus.RELEASING.code, AuditPublishStatus.CHECKING.code -> {
                textData.postValue(iGApp.getString(R.string.cms_des_del_doing_content))
            }
            else -> {
                textData.postValue(iGApp.getString(R.string.cms_des_del_other_content))
            }
        }
    }

    fun auditPlan(plan: Plan, auditReason: String) {
        val code = plan.code ?: return
        val api = service.submitAudit(code, auditReason)
        api.setOnComplete { _, _ ->
            isAllSelectedLiveData.postValue(true)
            LiveEventBus.get<Long>("CMS_AUDIT_REFRESH").post(Random.nextLong())
            LiveEventBus.get<Long>("CMS_HOME_REFRESH_FRAG").post(Random.nextLong())
        }
        api.setLiveData(loadingLiveData)
        api.execute()
    }

    fun loadPlans(loadType: LoadType, type: Int) {
        // FIRST and RELOAD restart paging; any other load type continues from the current page.
        if (loadType in arrayOf(LoadType.FIRST, LoadType.RELOAD)) {
            resetPage()
        }
        val api = service.getPlans(page.pageNo, page.pageSize, type)
        // Both failure paths post an empty list with COMMON_ERROR, so observers get a result
        // either way.
        api.appendOnFail { _, _ ->
            resultLiveData.postValue(
                ResultWrapper(
                    arrayListOf(),
                    ResultStatus.COMMON_ERROR
                )
            )
        }
        api.setOnError {
            resultLiveData.postValue(ResultWrapper(arrayListOf(), ResultStatus.COMMON_ERROR))
        }
        api.setOnSuccess { t, _ ->
            t ?: return@setOnSuccess
            // updatePage derives the list status from the page and total counts. The wrapper also
            // carries loadType.
            val status = updatePage(t.pageCount, t.totalCount)
            resultLiveData.postValue(ResultWrapper(t.list, status, loadType))
        }
        // This call binds statusLiveData, unlike the other calls, which bind loadingLiveData.
        api.setLiveData(statusLiveData)
        api.execute()
    }

}
