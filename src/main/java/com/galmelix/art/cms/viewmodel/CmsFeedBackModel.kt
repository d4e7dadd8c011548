/*
 * Sends the user's feedback text to the server and reports the outcome through LiveData. A failure
 * message goes to titleLiveData, a thrown error goes to errorLiveData, and the response code
 * decides the value of successLiveData.
 */
package com.galmelix.art.cms.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galmelix.art.cms.ui.activity.mine.feedback.CmsFeedBackBean
import unnamed.ApiProvider

class CmsFeedBackModel : BaseCmsViewModel(), ApiProvider {

    val successLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }
    val errorLiveData: MutableLiveData<Throwable> by lazy {
        MutableLiveData()
    }

    fun submitFeedback(contentMsg: String) {
        val cmsFeedBackBean = CmsFeedBackBean(contentMsg)
        api().saveFeedback(cmsFeedBackBean).apply {
            setOnFail { res, _ ->
                titleLiveData.postValue(
                    res.message
                )
            }
            setOnError { errorLiveData.postValue(it) }
            setOnComplete { data, _ ->
                if (data?.code == 200) {
                    successLiveData.postValue(true)
                } else {
                    successLiveData.postValue(false)
                }
            }
            setOnSuccess { _, _ ->
                //do nothing
            }
            setLiveData(statusLiveData)
        }.execute()
    }
}
