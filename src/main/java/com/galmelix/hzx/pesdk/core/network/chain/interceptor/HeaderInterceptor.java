/*
 * Adds headers in place to the request's own map before passing the chain on, so later links and
 * HttpConnection see them. Caller-set values are kept, except Content-Length.
 */
package com.galmelix.hzx.pesdk.core.network.chain.interceptor;

import com.galmelix.hzx.pesdk.core.network.HttpUrl;
import com.galmelix.hzx.pesdk.core.network.Request;
import com.galmelix.hzx.pesdk.core.network.RequestBody;
import com.galmelix.hzx.pesdk.core.network.Response;
import com.galmelix.hzx.pesdk.core.network.chain.InterceptorChain;

import java.io.IOException;
import java.util.Map;

/**
 * Adds the standard headers the request lacks: Host, Connection: Keep-Alive and, with a body,
 * Content-Type and Content-Length.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(InterceptorChain interceptorChain) throws IOException {
        Request request = interceptorChain.call().getRequest();
        Map<String, String> headers = request.getHeaders();
        HttpUrl url = request.getHttpUrl();
        // Host carries the port only when it is not the protocol's default: https on 443 gives
        // "h", and http on 8080 gives "h:8080".
        boolean defaultPort = url.getPort() == ("https".equalsIgnoreCase(url.getProtocol()) ? 443 : 80);
        putIfAbsent(headers, "Host", defaultPort ? url.getHost() : url.getHost() + ":" + url.getPort());
        putIfAbsent(headers, "Connection", "Keep-Alive");
        RequestBody body = request.getBody();
        if (body != null) {
            putIfAbsent(headers, "Content-Type", body.getContentType());
            // Always overwritten, unlike the other headers, so it follows the body's reported
            // length even if a caller set one.
            headers.put("Content-Length", String.valueOf(body.getContentLength()));
        }
        return interceptorChain.proceed();
    }

    private static void putIfAbsent(Map<String, String> headers, String name, String value) {
        // The lookup is case-sensitive, so it matches only keys spelled exactly as given here.
        if (!headers.containsKey(name)) {
            headers.put(name, value);
        }
    }
}
