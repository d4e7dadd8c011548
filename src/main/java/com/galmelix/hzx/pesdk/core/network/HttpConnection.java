/*
 * Wraps one socket to a fixed host, port and protocol taken from the first request; later requests
 * to the same address are swapped in with setRequest before call. call opens the socket lazily,
 * layering TLS with a host name check for https. It then writes the encoded head and body and
 * returns the socket's input stream, from which the caller parses the answer. ConnectionPool uses
 * isSameAddress, isClosed and getLastUseTime to match and expire connections.
 */
package com.galmelix.hzx.pesdk.core.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * A socket to one host and port (TLS for https), reused for keep-alive requests through the
 * ConnectionPool. call() sends the current request and returns the stream to read the answer.
 */
public class HttpConnection {

    /**
     * 20 seconds, used both as the connect timeout and as the socket read timeout.
     */
    private static final int TIMEOUT = 20 * 1000;

    private final String host;
    private final int port;
    private final String protocol;
    /**
     * Null until the first call; for https it is replaced by the TLS socket.
     */
    private Socket socket;
    /**
     * The request that the next call sends.
     */
    private Request request;
    private long lastUseTime;

    public HttpConnection(Request request) {
        HttpUrl url = request.getHttpUrl();
        this.host = url.getHost();
        this.port = url.getPort();
        this.protocol = url.getProtocol();
        this.request = request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public boolean isSameAddress(String host, int port, String protocol) {
        return this.host.equalsIgnoreCase(host) && this.port == port && this.protocol.equalsIgnoreCase(protocol);
    }

    public InputStream call(HttpCodec codec) throws IOException {
        // A reused connection keeps its open socket; only a first call, or one after close,
        // connects again.
        if (socket == null || socket.isClosed()) {
            Socket raw = new Socket();
            raw.connect(new InetSocketAddress(host, port), TIMEOUT);
            raw.setSoTimeout(TIMEOUT);
            socket = raw;
            if ("https".equalsIgnoreCase(protocol)) {
                // TLS over the connected socket, with the host name (SNI) and a host name check.
                SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
                        .createSocket(raw, host, port, true);
                // The handshake runs before the host name check, because the check needs the
                // negotiated session.
                ssl.startHandshake();
                // From here on, writes, reads and close go through the TLS socket, and with
                // autoClose true, closing it also closes the raw socket.
                socket = ssl;
                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, ssl.getSession())) {
                    // Closing before throwing makes isClosed report true, so a later call opens a
                    // fresh socket.
                    close();
                    throw new SSLPeerUnverifiedException("host name mismatch: " + host);
                }
            }
        }
        OutputStream out = socket.getOutputStream();
        out.write(codec.encodeRequestHead(request));
        RequestBody body = request.getBody();
        if (body != null) {
            // String.getBytes() with no argument uses the platform default charset; writeFile then
            // writes to the same stream after the text part.
            out.write(body.getBody().getBytes());
            body.writeFile(out);
        }
        out.flush();
        // Nothing is read here; the caller parses status, headers and body from this stream.
        return socket.getInputStream();
    }

    public void updateLastUseTime() {
        lastUseTime = System.currentTimeMillis();
    }

    public long getLastUseTime() {
        return lastUseTime;
    }

    public boolean isClosed() {
        return socket == null || socket.isClosed();
    }

    public void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
