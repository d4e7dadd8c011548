/*
 * Supplies the concrete PicDatabase: an open helper whose callback creates, drops and checks the
 * Pic and PicCollection tables, an invalidation tracker over both tables, a clearAllTables that
 * empties them, and lazily built DAOs. createOpenHelper wires a RoomOpenHelper delegate into the
 * configured SQLite helper factory. The DAO getters pass this database to each DAO, so they share
 * its connection and transactions.
 */
package com.galmelix.hzx.pesdk.ui.chartlet.roomdatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PicDatabase_Impl extends PicDatabase {
    // Null until the first getter call; volatile so the unlocked fast-path read in the getters
    // sees a fully built DAO.
    private volatile PicDao _picDao;

    private volatile PicCollectionDao _picCollectionDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The version 6 given to the delegate matches the @Database version; RoomOpenHelper
        // decides which of the hooks below to call when the file is created, upgraded or opened.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // These columns match those bound by PicDao_Impl; id is an INTEGER PRIMARY KEY, so
                // a NULL inserted there receives a new AUTOINCREMENT key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Pic` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `collectionName` TEXT, `pic` BLOB)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PicCollection` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT)");
                // room_master_table keeps one row whose stored string must equal the first string
                // passed to RoomOpenHelper below, which is checked when the database opens.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4a47cc79e9e3a4f0c067876f18558cef\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // room_master_table is not dropped; createAllTables rewrites its row with INSERT
                // OR REPLACE.
                _db.execSQL("DROP TABLE IF EXISTS `Pic`");
                _db.execSQL("DROP TABLE IF EXISTS `PicCollection`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks is null when no callbacks were registered on the builder; otherwise
                // each runs in list order.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the invalidation tracker is initialised and before any
                // callback runs, so both see the open connection.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Each Column carries its name, type, a not-null flag and its primary-key
                // position, so id is non-null at position 1 and the other columns are nullable
                // with 0. The expected layout is compared with what TableInfo.read finds, and a
                // mismatch throws with both layouts in the message.
                final HashMap<String, TableInfo.Column> _columnsPic = new HashMap<String, TableInfo.Column>(3);
                _columnsPic.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsPic.put("collectionName", new TableInfo.Column("collectionName", "TEXT", false, 0));
                _columnsPic.put("pic", new TableInfo.Column("pic", "BLOB", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPic = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPic = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPic = new TableInfo("Pic", _columnsPic, _foreignKeysPic, _indicesPic);
                final TableInfo _existingPic = TableInfo.read(_db, "Pic");
                if (! _infoPic.equals(_existingPic)) {
                    throw new IllegalStateException("Migration didn't properly handle Pic(com.galmelix.hzx.pesdk.ui.chartlet.roomdatabase.PicBean).\n"
                            + " Expected:\n" + _infoPic + "\n"
                            + " Found:\n" + _existingPic);
                }
                final HashMap<String, TableInfo.Column> _columnsPicCollection = new HashMap<String, TableInfo.Column>(2);
                _columnsPicCollection.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsPicCollection.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPicCollection = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPicCollection = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPicCollection = new TableInfo("PicCollection", _columnsPicCollection, _foreignKeysPicCollection, _indicesPicCollection);
                final TableInfo _existingPicCollection = TableInfo.read(_db, "PicCollection");
                if (! _infoPicCollection.equals(_existingPicCollection)) {
                    throw new IllegalStateException("Migration didn't properly handle PicCollection(com.galmelix.hzx.pesdk.ui.chartlet.roomdatabase.PicCollectionBean).\n"
                            + " Expected:\n" + _infoPicCollection + "\n"
                            + " Found:\n" + _existingPicCollection);
                }
            }
        }, "4a47cc79e9e3a4f0c067876f18558cef", "2c18c89e650e605ee968f5027c82f052");
        // The file name comes from the configuration, so it is the DB_NAME that PicDatabase passes
        // to the builder.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // These names must match the created tables; writes to them are reported to registered
        // observers.
        return new InvalidationTracker(this, "Pic","PicCollection");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables are emptied or, on error,
            // neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Pic`");
            _db.execSQL("DELETE FROM `PicCollection`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM run in finally even when a delete failed; VACUUM cannot
            // run inside a transaction, so it is skipped while an enclosing transaction is still
            // open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public PicDao getPicDao() {
        // Double-checked locking: the unlocked read returns the cached DAO, and the locked recheck
        // builds only one PicDao_Impl even when first calls race.
        if (_picDao != null) {
            return _picDao;
        } else {
            synchronized(this) {
                if(_picDao == null) {
                    _picDao = new PicDao_Impl(this);
                }
                return _picDao;
            }
        }
    }

    @Override
    public PicCollectionDao getPicCollectionDao() {
        // Same pattern for PicCollectionDao_Impl, locked on this database, so both getters share
        // one monitor.
        if (_picCollectionDao != null) {
            return _picCollectionDao;
        } else {
            synchronized(this) {
                if(_picCollectionDao == null) {
                    _picCollectionDao = new PicCollectionDao_Impl(this);
                }
                return _picCollectionDao;
            }
        }
    }
}
