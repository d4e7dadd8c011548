package com.task.force.commonacc.sdk.http.interceptor;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.task.force.commonacc.sdk.CommonApplication;

import unnamed.NetUtil;

/**
 * For cached apis: offline, requests are answered from the cache only; online, answers are kept
 * in the cache for a minute.
 */
public class TaskForceCacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetUtil.isNetworkConnected(CommonApplication.getInstance())) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        Response response = chain.proceed(request);
        return response.newBuilder().removeHeader("Pragma").header("Cache-Control", "public, max-age=60").build();
    }
}
