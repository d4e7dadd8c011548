package com.galmelix.hzx.pesdk.core.network;

import java.util.Map;

/**
 * A received response: status code, declared length (-1 when absent), headers, body text and
 * whether the server keeps the connection open.
 */
public class Response {

    private final int status;
    private final int contentLength;
    private final Map<String, String> headers;
    private final String body;
    private final boolean keepAlive;

    public Response(int status, int contentLength, Map<String, String> headers, String body, boolean keepAlive) {
        this.status = status;
        this.contentLength = contentLength;
        this.headers = headers;
        this.body = body;
        this.keepAlive = keepAlive;
    }

    public int getStatus() {
        return status;
    }

    public int getContentLength() {
        return contentLength;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }
}
