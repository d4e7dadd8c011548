package com.galmelix.art.cms;

import standin.cms.CmsServer;

/**
 * The CMS stand-in server for tests and the start example: one per Robolectric sandbox (each
 * graphics mode has its own), on a free loopback port; the app reaches it through the JVM-wide
 * settings "cms.baseUrl" (see unnamed.UrlConfig) and "cms.websiteUrl", which each test points
 * at its own sandbox's server.
 */
public final class StandIn {
    private static CmsServer server;

    private StandIn() {
    }

    /**
     * The stand-in back at its starting data, no one logged in, no relogin dialog pending, no
     * update offered today (the repository lives on between tests with the settings of the
     * application it was first made with).
     */
    public static void reset() {
        server().reset();
        pointTheAppAt(server);
        com.galmelix.art.cms.ui.activity.CmsMainAct.Companion.getBusyFlag().set(false);
        unnamed.ApiProvider.Companion.getRepositoryInstance().setLastQueryUpdateDate("");
    }

    /** The state the app keeps after the seeded user logged in (token issued by the stand-in). */
    public static void logIn() {
        com.galmelix.art.cms.bean.vo.UserLogin login = new com.galmelix.art.cms.bean.vo.UserLogin();
        login.setAccessToken(server().issueToken("1001"));
        login.setUserId("1001");
        unnamed.CmsPreferences.getInstance().saveLogin(login);
    }

    public static synchronized CmsServer server() {
        if (server == null) {
            try {
                server = new CmsServer().start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            pointTheAppAt(server);
        }
        return server;
    }

    private static void pointTheAppAt(CmsServer server) {
        System.setProperty("cms.baseUrl", server.baseUrl());
        System.setProperty("cms.websiteUrl", standin.cms.CmsScreenShotSocket.of(server).baseUrl());
    }
}
