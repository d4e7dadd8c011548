/*
 * Sends a password change through the repository and publishes its outcome as live data, with
 * request progress tracked on statusLiveData.
 */
package com.galmelix.art.cms.viewmodel

import androidx.lifecycle.MutableLiveData
import unnamed.ApiProvider

class CmsChangePwdModel : BaseCmsViewModel(), ApiProvider {
    val successLiveData by lazy { MutableLiveData<Boolean>() }
    val errorLiveData by lazy { MutableLiveData<Throwable>() }
    /**
     * Completion posts true only for response code 200, and a null response posts false; a failure
     * posts its message as the title.
     */
    fun changePassword(oldPwd: String, newPwd: String) {
        repository.changePassword(oldPwd, newPwd)
            .setOnFail { response, _ -> titleLiveData.postValue(response.message) }
            .setOnError { errorLiveData.postValue(it) }
            .setOnComplete { response, _ -> successLiveData.postValue(response?.code == 200) }
            .setOnSuccess { _, _ -> }
            .setLiveData(statusLiveData)
            .execute()
    }
}
