/*
 * A request is built only through Builder. The constructor appends any params to the URL as an
 * encoded query, then parses the result into HttpUrl. A parse failure is not thrown: it is kept in
 * urlError and httpUrl stays null, so getUrlError must be checked before getHttpUrl is used. The
 * headers field is the builder's own map, not a copy, and HeaderInterceptor adds to it in place.
 */
package com.galmelix.hzx.pesdk.core.network;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request: method, URL (GET parameters already in its query), extra headers and body.
 */
public class Request {

    private final String method;
    private final HttpUrl httpUrl;
    /** Set when the URL cannot be parsed (httpUrl is then null); the call fails with it. */
    private final MalformedURLException urlError;
    private final Map<String, String> headers;
    private final RequestBody body;

    private Request(Builder builder) {
        method = builder.method;
        headers = builder.headers;
        body = builder.body;
        String url = builder.url;
        if (builder.params != null && !builder.params.isEmpty()) {
            StringBuilder query = new StringBuilder(url).append(url.contains("?") ? "&" : "?");
            try {
                for (Map.Entry<String, String> param : builder.params.entrySet()) {
                    query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"))
                            .append('&');
                }
            } catch (UnsupportedEncodingException e) {
                // The platform must support UTF-8, so this path is not expected to run.
                throw new IllegalStateException(e);
            }
            // Each pair ends with '&', so the last one is trimmed; params is non-empty here, so
            // there is always one to remove.
            query.deleteCharAt(query.length() - 1);
            url = query.toString();
        }
        HttpUrl parsed = null;
        MalformedURLException error = null;
        try {
            parsed = new HttpUrl(url);
        } catch (MalformedURLException e) {
            error = e;
        }
        httpUrl = parsed;
        urlError = error;
    }

    public String getMethod() {
        return method;
    }

    public HttpUrl getHttpUrl() {
        return httpUrl;
    }

    public MalformedURLException getUrlError() {
        return urlError;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public RequestBody getBody() {
        return body;
    }

    public static final class Builder {
        private String method = "GET";
        private String url;
        private Map<String, String> params;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private RequestBody body;

        public Builder setHttpUrl(String url) {
            this.url = url;
            return this;
        }

        /** Query parameters, appended to the URL URL-encoded. */
        public Builder addParams(Map<String, String> params) {
            // Replaces rather than merges, so only the map from the last call is used; it is read
            // when build() runs.
            this.params = params;
            return this;
        }

        public Builder addHeader(String name, String value) {
            // The same name again replaces the value; insertion order is the order in which the
            // headers are written.
            headers.put(name, value);
            return this;
        }

        /**
         * Clears any body from an earlier post, so a GET carries none.
         */
        public Builder get() {
            method = "GET";
            body = null;
            return this;
        }

        /**
         * body may be null; then no body headers are added and nothing is written after the head.
         */
        public Builder post(RequestBody body) {
            method = "POST";
            this.body = body;
            return this;
        }

        public Request build() {
            // Only url is required; method defaults to GET, and params, headers and body may stay
            // empty.
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }
    }
}
