package com.galmelix.art.cms.viewmodel

/**
 * Request lifecycle posted to loadingLiveData / statusLiveData (ON_*), plus the outcome of a
 * device command (SET_*). unnamed.RequestState, LoadState, LoadingState, PageStatus and ResultState
 * are aliases of this type.
 */
enum class ResultState {
    ON_BEFORE,
    ON_AFTER,
    ON_FAIL,
    ON_ERROR,
    ON_CANCEL,
    SET_SUCCESS,
    SET_SUCCESS_WITH_OFFLINE,
}
