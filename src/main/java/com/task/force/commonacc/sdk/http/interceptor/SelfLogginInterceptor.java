/*
 * Logs one debug line per request under the http_engine tag, giving the method, url, status code
 * and elapsed time.
 */
package com.task.force.commonacc.sdk.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.Logger;

/**
 * Debug builds: logs each request's method, url, answer code and time.
 */
public class SelfLogginInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Timing covers chain.proceed, that is the later interceptors and the network call, up to
        // the response headers. If proceed throws, nothing is logged.
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        Logger.getInstance().d("http_engine", request.method() + " " + request.url() + " -> "
                + response.code() + " (" + (System.currentTimeMillis() - start) + " ms)");
        return response;
    }
}
