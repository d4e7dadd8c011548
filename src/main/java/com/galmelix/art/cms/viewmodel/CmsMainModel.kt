package com.galmelix.art.cms.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import java.text.SimpleDateFormat
import java.util.Date
import unnamed.ApiProvider
import unnamed.AppUpdateInfo

class CmsMainModel : BaseCmsViewModel(), ApiProvider {

    val pageLiveData by lazy {
        MutableLiveData<Int>()
    }

    val updateLiveData by lazy {
        MutableLiveData<AppUpdateInfo>()
    }

    fun loadPageCount() {
        api.getPageCount()
            .onCustomFail { _, _ ->
            }
            .onError {
            }
            .onSuccess { pageCount, _ ->
                pageLiveData.postValue(pageCount)
            }
            .autoCancel(statusLiveData)
            .execute()
    }

    /**
     * 获取升级信息
     */
    @SuppressLint("SimpleDateFormat")
    fun checkUpdate() {
        api.getUpdateInfo()
            .onCustomFail { _, _ ->
            }
            .onError {
            }
            .onSuccess { appUpdate, _ ->
                if (appUpdate != null && !appUpdate.url.isNullOrEmpty()) {
                    // A forced update is posted on every check and skips the once-a-day limit
                    // below.
                    if (appUpdate.force == "1") {
                        updateLiveData.postValue(appUpdate)
                    } else {
                        // Compared as a local date string, so the daily limit resets at local
                        // midnight.
                        val currentDate = SimpleDateFormat("yyyy-MM-dd").format(Date())
                        //一天提示一次
                        if (api.getLastCheckDate() != currentDate) {
                            // The date is saved before posting, so any later check on the same day
                            // posts nothing.
                            api.setLastCheckDate(currentDate)
                            updateLiveData.postValue(appUpdate)

                        }
                    }
                }
            }
            .execute()
    }
}
