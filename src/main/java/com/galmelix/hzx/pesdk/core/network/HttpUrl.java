/*
 * Parses a URL string with java.net.URL into host, protocol, path-with-query and port, filling in
 * the default port and a root path when those are missing.
 */
package com.galmelix.hzx.pesdk.core.network;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class HttpUrl {
    String host;
    String file;
    int port;
    String protocol;

    public HttpUrl(String url) throws MalformedURLException {
        // Throws MalformedURLException for bad syntax or an unknown protocol.
        URL uurl = new URL(url);
        host = uurl.getHost();
        protocol = uurl.getProtocol();
        file = uurl.getFile();
        port = uurl.getPort();
        // -1 means the URL gave no port, so the protocol's default is used, such as 80 for http.
        if (port == -1) {
            port = uurl.getDefaultPort();
        }
        if (TextUtils.isEmpty(file)) {
            file = "/";
        }
    }

    public String getFile() {
        return file;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getProtocol() {
        return protocol;
    }
}
