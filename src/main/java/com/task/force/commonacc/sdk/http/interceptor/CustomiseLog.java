package com.task.force.commonacc.sdk.http.interceptor;

import okhttp3.logging.HttpLoggingInterceptor;

import unnamed.Logger;

/**
 * Sends OkHttp's logging output to the app logger.
 */
public class CustomiseLog implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        Logger.getInstance().d("http_engine", message);
    }
}
