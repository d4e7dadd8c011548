package com.galmelix.art.cms.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.galmelix.art.cms.ui.activity.mine.msgcontent.bean.CmsMsgRequestBean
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
        api.getMessages(CmsMsgRequestBean())
            .setOnCustomFail { _, _ ->
            }
            .setOnError {
            }
            .setOnSuccess { msgList, _ ->
                // The dot counts the unread messages (sign 0) of the first page.
                pageLiveData.postValue(msgList?.list?.count { it.sign == 0 } ?: 0)
            }
            .setLiveData(statusLiveData)
            .execute()
    }

    /**
     * 获取升级信息
     */
    @SuppressLint("SimpleDateFormat")
    fun checkUpdate() {
        api.getUpdateInfo()
            .setOnCustomFail { _, _ ->
            }
            .setOnError {
            }
            .setOnSuccess { appUpdate, _ ->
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
                        if (api.lastQueryUpdateDate != currentDate) {
                            // The date is saved before posting, so any later check on the same day
                            // posts nothing.
                            api.lastQueryUpdateDate = currentDate
                            updateLiveData.postValue(appUpdate)

                        }
                    }
                }
            }
            .execute()
    }
}
