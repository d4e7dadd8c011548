/*
 * Lazily creates one process-wide manager that opens "country.db" writable through
 * CountryDaoMaster.DevOpenHelper with the application context from CommonApplication, and keeps
 * one CountrySession that getSession returns to every caller.
 */
package com.galmelix.art.cms.greendao;

import org.greenrobot.greendao.database.DatabaseOpenHelper;

import com.task.force.commonacc.sdk.CommonApplication;

public class CountryDbManager {
    private static volatile CountryDbManager instance;
    private CountrySession session;
    private CountryDaoMaster daoMaster;
    private CountryDbManager() {
        if (instance == null) {
            DatabaseOpenHelper helper = new CountryDaoMaster.DevOpenHelper(CommonApplication.getInstance().getApplicationContext(), "country.db");
            daoMaster = new CountryDaoMaster(helper.getWritableDb());
            session = daoMaster.newSession();
        }
    }
    public static CountryDbManager getInstance() {
        // Double-checked locking: the volatile field lets this unlocked check skip the lock once
        // the instance is published, and the second check inside stops two threads from both
        // constructing.
        if (instance == null) {
            synchronized (UserDbManager.class) {
                if (instance == null) {
                    instance = new CountryDbManager();
                }
            }
        }
        return instance;
    }
    public CountrySession getSession() {
        return session;
    }
}
