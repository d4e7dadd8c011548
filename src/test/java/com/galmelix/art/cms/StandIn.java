package com.galmelix.art.cms;

import standin.cms.CmsServer;

/**
 * The CMS stand-in server for tests and the start example: one per JVM, on a free loopback port;
 * the app reaches it through the setting "cms.baseUrl" (see unnamed.UrlConfig).
 */
public final class StandIn {
    private static CmsServer server;

    private StandIn() {
    }

    public static synchronized CmsServer server() {
        if (server == null) {
            try {
                server = new CmsServer().start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("cms.baseUrl", server.baseUrl());
        }
        return server;
    }
}
