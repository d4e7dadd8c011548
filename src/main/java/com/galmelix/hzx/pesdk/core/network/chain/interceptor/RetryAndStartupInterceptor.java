/*
 * Runs the rest of the chain again after each IOException, up to the client's retry count, and
 * lets cancel() stop further attempts. The flag is volatile so a cancel from another thread is
 * seen at the next check.
 */
package com.galmelix.hzx.pesdk.core.network.chain.interceptor;

import com.galmelix.hzx.pesdk.core.network.HttpClient;
import com.galmelix.hzx.pesdk.core.network.Response;
import com.galmelix.hzx.pesdk.core.network.chain.InterceptorChain;

import java.io.IOException;

public class RetryAndStartupInterceptor implements Interceptor {

    private volatile boolean canceled;

    public RetryAndStartupInterceptor(HttpClient client, boolean forWebSocket) {
    }

    /**
     * 是否取消了当前任务
     */
    public boolean isCanceled() {
        return canceled;
    }

    /**
     * 取消后，请求逻辑会报错
     */
    public void cancel() {
        canceled = true;
    }


    @Override
    public Response intercept(InterceptorChain interceptorChain) throws IOException {
        int retryTime = interceptorChain.call().getHttpClient().getRetryTimes();
        IOException ex = null;
        // With retryTimes 3, proceed runs at most three times: the first success returns at once,
        // and after three IOExceptions the last one is thrown. Cancellation is checked only before
        // each attempt, not during one.
        for (int i = 0; i < retryTime; i++) {
            if (canceled) {
                throw new IOException("this task had canceled");
            }
            try {
                return interceptorChain.proceed();
            } catch (IOException e) {
                ex = e;
            }
        }
        throw ex;
    }
}
