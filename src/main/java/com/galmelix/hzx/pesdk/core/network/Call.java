/*
 * Wraps one request so it runs exactly once, either blocking through execute or on a dispatcher
 * thread through enqueue. Both paths share the executed flag, which is checked and set under the
 * Call's monitor, so a second run of either kind throws IllegalStateException. Each run builds a
 * fresh interceptor list and drives it from the first entry: client interceptors, then the retry
 * interceptor made in the constructor, then header, connection and server-call interceptors. Every
 * run ends by telling the dispatcher it finished, which frees a slot for queued async calls.
 */
package com.galmelix.hzx.pesdk.core.network;

import com.galmelix.hzx.pesdk.core.network.callback.ResponseCallback;
import com.galmelix.hzx.pesdk.core.network.chain.InterceptorChain;
import com.galmelix.hzx.pesdk.core.network.chain.interceptor.CallServerInterceptor;
import com.galmelix.hzx.pesdk.core.network.chain.interceptor.ConnectionInterceptor;
import com.galmelix.hzx.pesdk.core.network.chain.interceptor.HeaderInterceptor;
import com.galmelix.hzx.pesdk.core.network.chain.interceptor.Interceptor;
import com.galmelix.hzx.pesdk.core.network.chain.interceptor.RetryAndStartupInterceptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Call {

    private HttpClient httpClient;
    private boolean executed;
    private Request request;
    /**
     * Created once per Call so that cancel reaches the same instance every chain run uses; its
     * cancel state later decides which callback an async run reports.
     */
    private RetryAndStartupInterceptor retryAndStartupInterceptor;

    public Call(HttpClient httpClient, Request request, boolean isForWebSocket) {
        this.httpClient = httpClient;
        this.request = request;
        this.retryAndStartupInterceptor = new RetryAndStartupInterceptor(httpClient, isForWebSocket);
    }

    private Response getResponseWithInterceptors() throws IOException {
        // A URL error stored on the request is rethrown before any interceptor runs, so no network
        // work starts for a bad URL.
        if (request.getUrlError() != null) {
            throw request.getUrlError();
        }
        List<Interceptor> interceptors = new ArrayList<>();
        List<Interceptor> clientInterceptors = httpClient.getClientInterceptors();
        interceptors.addAll(clientInterceptors);
        // Client interceptors come before the retry interceptor so they see each request first,
        // and the server-call interceptor comes last so it ends the chain.
        interceptors.add(retryAndStartupInterceptor);
        interceptors.add(new HeaderInterceptor());
        interceptors.add(new ConnectionInterceptor());
        interceptors.add(new CallServerInterceptor());
        InterceptorChain chain = new InterceptorChain(interceptors, 0, this, null);
        return chain.proceed();
    }

    void cancel() {
        retryAndStartupInterceptor.cancel();
    }

    /**
     * 异步任务
     */
    public Call enqueue(ResponseCallback responseCallback) {
        if (responseCallback == null) {
            throw new IllegalArgumentException("ResponseCallback == null");
        }
        // Locking the Call makes the check and the set one step, so two threads racing to run the
        // same Call cannot both get past it.
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("This Call Already Executed!");
            }
            executed = true;
        }
        httpClient.getDispatcher().enqueue(new AsyncCall(responseCallback));
        return this;
    }

    /**
     * 同步任务
     */
    public Response execute() throws IOException {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("This Call Already Executed!");
            }
            executed = true;
        }
        // Registering before running lets cancelAll reach this call; the finally below removes it
        // again even when the chain throws.
        httpClient.getDispatcher().execute(this);
        try {
            Response response = getResponseWithInterceptors();
            if (null != response) {
                return response;
            }
            // A null response from the chain is reported as a cancellation.
            throw new IOException("Canceled");
        } finally {
            httpClient.getDispatcher().finished(this);
        }
    }

    final class AsyncCall implements Runnable {
        private final ResponseCallback callback;

        AsyncCall(ResponseCallback callback) {
            this.callback = callback;
        }

        Call get() {
            return Call.this;
        }

        String getHost() {
            HttpUrl url = Call.this.request.getHttpUrl();
            // Calls whose request has no parsed URL all report the empty host, so the per-host
            // limit counts them as one group.
            return url == null ? "" : url.getHost();
        }

        @Override
        public void run() {
            boolean signalledCallback = false;
            try {
                Response response = getResponseWithInterceptors();
                // Cancellation is checked only after the chain returns, so a cancel that arrives
                // during the run turns a returned response into onFailure.
                boolean canceled = retryAndStartupInterceptor.isCanceled();
                // Set before either callback runs, so an IOException caught afterwards never
                // produces a second callback for the same run.
                signalledCallback = true;
                if (canceled) {
                    callback.onFailure(Call.this, new IOException("task has canceled"));
                } else {
                    callback.onResponse(Call.this, response);
                }
            } catch (IOException e) {
                // only report failures that happened before a callback was invoked
                if (!signalledCallback) {
                    callback.onFailure(Call.this, e);
                }
            } finally {
                // Frees this call's running slot and lets the dispatcher start waiting calls.
                httpClient.getDispatcher().finished(this);
            }
        }
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public Request getRequest() {
        return request;
    }
}
