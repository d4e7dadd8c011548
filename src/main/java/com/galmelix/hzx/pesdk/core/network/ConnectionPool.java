/*
 * Holds idle connections in one deque guarded by the instance lock. get removes and returns the
 * first entry matching host, port and protocol, and put adds one back. Both first run cleanup, so
 * closed or expired entries are closed and dropped before any lookup or insert. A connection taken
 * by get is out of the pool until its holder puts it back.
 */
package com.galmelix.hzx.pesdk.core.network;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

/**
 * Idle keep-alive connections, reused for the same host, port and protocol; a connection idle for
 * longer than the keep-alive time is closed.
 */
public class ConnectionPool {

    private static final long KEEP_ALIVE_MS = 60 * 1000;

    /**
     * put adds at the tail and get scans from the head, so the oldest matching idle connection is
     * reused first.
     */
    private final Deque<HttpConnection> connections = new ArrayDeque<>();

    public synchronized HttpConnection get(String host, int port, String protocol) {
        cleanup();
        for (Iterator<HttpConnection> iterator = connections.iterator(); iterator.hasNext(); ) {
            HttpConnection connection = iterator.next();
            if (connection.isSameAddress(host, port, protocol)) {
                // Removing through the iterator takes the connection out of the pool, so a later
                // get cannot hand it out again while it is in use.
                iterator.remove();
                return connection;
            }
        }
        return null;
    }

    public synchronized void put(HttpConnection connection) {
        cleanup();
        connections.add(connection);
    }

    private void cleanup() {
        long now = System.currentTimeMillis();
        for (Iterator<HttpConnection> iterator = connections.iterator(); iterator.hasNext(); ) {
            HttpConnection connection = iterator.next();
            // Expired means idle strictly longer than KEEP_ALIVE_MS: a connection last used at
            // 1000 is kept at now = 61000 and dropped at 61001.
            if (connection.isClosed() || now - connection.getLastUseTime() > KEEP_ALIVE_MS) {
                iterator.remove();
                connection.close();
            }
        }
    }
}
