/*
 * Walks a list of interceptors by index. Each proceed builds the chain for index + 1 and hands it
 * to the interceptor at index, which does its part and calls proceed on that chain to go on. The
 * connection travels along, and an interceptor can swap it through proceed(connection).
 */
package com.galmelix.hzx.pesdk.core.network.chain;

import com.galmelix.hzx.pesdk.core.network.Call;
import com.galmelix.hzx.pesdk.core.network.HttpConnection;
import com.galmelix.hzx.pesdk.core.network.Response;
import com.galmelix.hzx.pesdk.core.network.chain.interceptor.Interceptor;

import java.io.IOException;
import java.util.List;

/**
 * Position in the interceptor list of one call: proceed() runs the interceptor at index with the
 * chain of the next one.
 */
public class InterceptorChain {

    private final List<Interceptor> interceptors;
    private final int index;
    private final Call call;
    private final HttpConnection connection;

    public InterceptorChain(List<Interceptor> interceptors, int index, Call call, HttpConnection connection) {
        this.interceptors = interceptors;
        this.index = index;
        this.call = call;
        this.connection = connection;
    }

    public Response proceed() throws IOException {
        return proceed(connection);
    }

    public Response proceed(HttpConnection connection) throws IOException {
        // Running past the end means the last interceptor called proceed instead of producing the
        // Response itself.
        if (index >= interceptors.size()) {
            throw new AssertionError("no interceptor left");
        }
        InterceptorChain next = new InterceptorChain(interceptors, index + 1, call, connection);
        return interceptors.get(index).intercept(next);
    }

    public Call call() {
        return call;
    }

    public HttpConnection connection() {
        return connection;
    }
}
