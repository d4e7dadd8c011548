/*
 * Pairs loaded data with a status and load type. Success covers both success statuses, while
 * hasMore is true only for SUCCESS_HAS_MORE.
 */
package com.galmelix.art.cms.bean.vo

import unnamed.ContextUtils
import unnamed.LoadType

/**
 * 结果封装类
 */
class ResultWrapper<BO>(
    var sourceData: BO?,
    private var status: ResultStatus = ResultStatus.SUCCESS,
    val loadType: LoadType = LoadType.FIRST
) {
    /**
     * Only COMMON_ERROR has a real resource id, so this is meant for failed results.
     */
    fun getErrorMsg(): String = ContextUtils.getApp(this).getString(status.msgId)

    val hasMore: Boolean
        get() = status == ResultStatus.SUCCESS_HAS_MORE

    val success: Boolean
        get() = status in arrayOf(ResultStatus.SUCCESS, ResultStatus.SUCCESS_HAS_MORE)
}
