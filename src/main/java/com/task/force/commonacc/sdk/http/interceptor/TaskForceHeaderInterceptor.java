package com.task.force.commonacc.sdk.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Default header interceptor, used when the app sets no header interceptor of its own: asks for
 * JSON answers.
 */
public class TaskForceHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build());
    }
}
