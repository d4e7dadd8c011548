package com.galmelix.hzx.pesdk.core.network.chain.interceptor;

import com.galmelix.hzx.pesdk.core.network.ConnectionPool;
import com.galmelix.hzx.pesdk.core.network.HttpConnection;
import com.galmelix.hzx.pesdk.core.network.HttpUrl;
import com.galmelix.hzx.pesdk.core.network.Request;
import com.galmelix.hzx.pesdk.core.network.Response;
import com.galmelix.hzx.pesdk.core.network.chain.InterceptorChain;

import java.io.IOException;

/**
 * Takes a pooled connection to the request's host (or opens a new one) for the rest of the chain,
 * and returns it to the pool when the server keeps it alive.
 */
public class ConnectionInterceptor implements Interceptor {

    @Override
    public Response intercept(InterceptorChain interceptorChain) throws IOException {
        Request request = interceptorChain.call().getRequest();
        HttpUrl url = request.getHttpUrl();
        ConnectionPool pool = interceptorChain.call().getHttpClient().getConnectionPool();
        HttpConnection connection = pool.get(url.getHost(), url.getPort(), url.getProtocol());
        if (connection == null) {
            connection = new HttpConnection(request);
        } else {
            connection.setRequest(request);
        }
        try {
            Response response = interceptorChain.proceed(connection);
            if (response.isKeepAlive()) {
                pool.put(connection);
            } else {
                connection.close();
            }
            return response;
        } catch (IOException e) {
            connection.close();
            throw e;
        }
    }
}
