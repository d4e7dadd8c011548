package com.task.force.commonacc.sdk.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Marks every request with the api's tag, so HttpEngine.cancelByTag finds its calls.
 */
public class TaskForceTagInterceptor implements Interceptor {
    private final String tag;

    public TaskForceTagInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().tag(tag).build());
    }
}
