/*
 * Holds the client-wide settings that each Call reads while it runs: extra interceptors, the
 * connection pool, the dispatcher and the retry count. The private constructor is reached only
 * through Builder, which fills in a default pool and dispatcher when none were set. newCall
 * creates a plain, non-WebSocket Call bound to this client. The setter and the builder both
 * enforce a retry count of at least 3.
 */
package com.galmelix.hzx.pesdk.core.network;

import com.galmelix.hzx.pesdk.core.network.chain.interceptor.Interceptor;

import java.util.ArrayList;
import java.util.List;

public final class HttpClient {
    private List<Interceptor> clientInterceptors;
    private ConnectionPool connectionPool;
    private Dispatcher dispatcher;
    private int retryTimes;

    public List<Interceptor> getClientInterceptors() {
        return clientInterceptors;
    }

    public ConnectionPool getConnectionPool() {
        return connectionPool;
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public Call newCall(Request request) {
        if (request == null) {
            throw new IllegalArgumentException("request == null");
        }
        return new Call(this, request, false);
    }

    public void setRetryTimes(int retryTimes) {
        // Values below 3 are raised to 3, so 1 becomes 3 while 5 stays 5.
        if (retryTimes < 3) {
            retryTimes = 3;
        }
        this.retryTimes = retryTimes;
    }

    private HttpClient(Builder builder) {
        // The builder's list is kept by reference, so later addInterceptor calls on the same
        // builder also change this client's list.
        clientInterceptors = builder.interceptors;
        connectionPool = builder.connectionPool;
        dispatcher = builder.dispatcher;
        retryTimes = builder.retryTimes;
    }

    public static final class Builder {
        ConnectionPool connectionPool;
        Dispatcher dispatcher;
        int retryTimes = 3;
        List<Interceptor> interceptors = new ArrayList<>();

        public Builder addInterceptor(Interceptor interceptor) {
            // Null and duplicate interceptors (by equals) are skipped, so the list keeps
            // first-added order.
            if (interceptor != null && !interceptors.contains(interceptor)) {
                interceptors.add(interceptor);
            }
            return this;
        }

        public Builder addInterceptors(List<Interceptor> interceptors) {
            if (interceptors != null) {
                for (Interceptor interceptor : interceptors) {
                    addInterceptor(interceptor);
                }
            }
            return this;
        }

        /**
         * Only unset parts get defaults; the default Dispatcher allows 64 calls in total and 5 per
         * host.
         */
        public HttpClient build() {
            if (connectionPool == null) {
                connectionPool = new ConnectionPool();
            }
            if (dispatcher == null) {
                dispatcher = new Dispatcher();
            }
            return new HttpClient(this);

        }

        public Builder setDispatcher(Dispatcher dispatcher) {
            this.dispatcher = dispatcher;
            return this;
        }

        public Builder setRetryTimes(int retryTimes) {
            if (retryTimes < 3) {
                retryTimes = 3;
            }
            this.retryTimes = retryTimes;
            return this;
        }

    }
}
