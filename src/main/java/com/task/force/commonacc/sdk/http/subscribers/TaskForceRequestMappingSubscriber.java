/*
 * Passes one HttpEngine mapping request on to its HttpRequestMappingListener. Start is forwarded
 * after the parent's own start work. Each response or error is followed by onFinish. When the
 * listener is null, every callback is skipped.
 */
package com.task.force.commonacc.sdk.http.subscribers;

import com.task.force.commonacc.sdk.http.BaseApi;
import com.task.force.commonacc.sdk.http.BaseMappingModel;
import com.task.force.commonacc.sdk.http.listener.HttpRequestMappingListener;

/**
 * Hands each response and its transform() to the mapping listener.
 */
public class TaskForceRequestMappingSubscriber<DTO extends BaseMappingModel<VO>, VO> extends CacheSubscriber<DTO> {

    private final BaseApi api;
    private final HttpRequestMappingListener<DTO, VO> listener;

    public TaskForceRequestMappingSubscriber(BaseApi api, HttpRequestMappingListener<DTO, VO> listener,
                                             Class<?> modelClass) {
        this.api = api;
        this.listener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onNext(DTO dto) {
        if (listener != null) {
            // transform() runs here, on the thread that delivers onNext. The api's url is passed
            // on as the request id.
            listener.onSuccess(dto, dto.transform(), api.getApiUrl());
            listener.onFinish();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (listener != null) {
            listener.onError(e);
            listener.onFinish();
        }
    }
}
