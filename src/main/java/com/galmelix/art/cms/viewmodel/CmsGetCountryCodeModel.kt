/*
 * Fetches the country code list for the given updateTime and posts the response to
 * countryCodeListLiveData. Server failure messages go to titleLiveData and thrown errors go to
 * errorLiveData.
 */
package com.galmelix.art.cms.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galmelix.art.cms.bean.bo.CmsCountryCodeList
import unnamed.ApiProvider

class CmsGetCountryCodeModel : BaseCmsViewModel(), ApiProvider {

    val countryCodeListLiveData by lazy {
        MutableLiveData<CmsCountryCodeList>()
    }
    val errorLiveData by lazy {
        MutableLiveData<Throwable>()
    }

    /**
     * /********************
     * * function: 获取国家编码列表
     * *********************/
     */
    fun fetchCountryCodes(updateTime: String) {
        // updateTime is passed to the request unchanged.
        api().getCountryCodes(updateTime).apply {
            setOnFail { res, _ ->
                titleLiveData.postValue(
                    res.message
                )
            }
            setOnError { errorLiveData.postValue(it) }
            setOnSuccess { data, _ ->
                countryCodeListLiveData.postValue(data)
            }
            setLiveData(statusLiveData)
        }.execute()
    }
}
