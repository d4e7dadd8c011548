/*
 * Private constructor opens the "user1-db" database writable via CountryDaoMaster.DevOpenHelper
 * with no cursor factory, wraps it in a CountryDaoMaster and opens one session on it.
 */
package com.galmelix.art.cms.greendao;

import android.database.sqlite.SQLiteOpenHelper;

import com.task.force.commonacc.sdk.CommonApplication;

public class UserDbManager {
    private static UserDbManager instance;
    private CountryDaoMaster daoMaster;
    private String dbName = "user1-db";

    private UserDbManager() {
        if (instance == null) {
            SQLiteOpenHelper helper = new CountryDaoMaster.DevOpenHelper(CommonApplication.getInstance().getApplicationContext(), dbName, null);
            daoMaster = new CountryDaoMaster(helper.getWritableDatabase());
            daoMaster.newSession();
        }
    }
}
