/*
 * Endpoint object on BaseApi whose constructor sets the upload path and passes false to setCache.
 */
package com.task.force.commonacc.sdk.http.upload;

import com.task.force.commonacc.sdk.http.BaseApi;

import java.util.Map;

import io.reactivex.Observable;

public class UploadApi extends BaseApi {

    public UploadApi() {
        setApiUrl("v6/note/uploadImg");
        setCache(false);
    }

    public void setParams(Map<String, String> params) {
    }

    @Override
    public Observable createObservable(Object params) {
        return null;
    }

}
