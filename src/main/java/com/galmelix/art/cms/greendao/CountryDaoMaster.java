/*
 * Ties the greenDAO schema at version 2 to a single entity DAO, CountryTableDao: the constructor
 * registers its config, and each newSession hands the shared config map to a CountrySession, which
 * clones it. The nested helpers open the database at SCHEMA_VERSION. BaseOpenHelper runs
 * createAllTables when the database is first created. DevOpenHelper runs dropAllTables and then
 * onCreate when the stored version is older. Both table methods have empty bodies, so neither path
 * changes the tables.
 */
package com.galmelix.art.cms.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
*/
public class CountryDaoMaster extends AbstractDaoMaster {
    /**
     * Passed to every open helper and to the master; raising it sends an existing database with a
     * lower stored version through onUpgrade on its next open.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates no tables; the schema is left as it is. */
    public static void createAllTables(Database db, boolean ifNotExists) {
    }
    
    /** Drops no tables; the schema is left as it is. */
    public static void dropAllTables(Database db, boolean ifExists) {
    }
    
    public static abstract class BaseOpenHelper extends DatabaseOpenHelper {
        public BaseOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    public static class DevOpenHelper extends BaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public CountryDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public CountryDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // registerDaoClass builds the DaoConfig for CountryTableDao into daoConfigMap, which
        // CountrySession later looks up by that class.
        registerDaoClass(CountryTableDao.class);
    }

    @Override
    public CountrySession newSession() {
        return new CountrySession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public CountrySession newSession(IdentityScopeType type) {
        return new CountrySession(db, type, daoConfigMap);
    }

}
