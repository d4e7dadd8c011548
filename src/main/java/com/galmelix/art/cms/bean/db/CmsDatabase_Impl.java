/*
 * Concrete Room database behind CmsDatabase. It builds the SQLite open helper that creates,
 * validates and opens the single search_log table, and it registers that table for change
 * notifications. Room calls createOpenHelper and createInvalidationTracker while the database is
 * built. The open callback stores the connection and starts the tracker before running any
 * registered callbacks. One SearchLogDbDao is created on first request and reuses this database
 * for its statements.
 */
package com.galmelix.art.cms.bean.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.galmelix.art.cms.bean.db.search.SearchLogDbDao;
import com.galmelix.art.cms.bean.db.search.SearchLogDbDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CmsDatabase_Impl extends CmsDatabase {
  // Holds the lazily created DAO; it is volatile so that the unlocked read in searchLogDbDao sees
  // a fully published instance.
  private volatile SearchLogDbDao _searchLogDbDao;

  // Deletes every row inside a transaction. Afterwards a WAL checkpoint and VACUUM reclaim file
  // space; VACUUM is skipped while an outer transaction is still open, because SQLite refuses it
  // inside one.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `search_log`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Lists the tables whose changes are reported to observers; any new entity table must be added
  // here as well.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "search_log");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 must match the @Database version. The identity hash string is written into
    // room_master_table on creation, so later opens can detect a changed schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and nullability mirror SearchLogDbo; AUTOINCREMENT keeps the ids of deleted
        // rows from being reused.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cmsUid` TEXT, `content` TEXT, `timestamp` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"bc8d9ebcab08ebe910b733c46f8634a7\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `search_log`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Rebuilds the expected search_log shape, where id is non-null with primary-key position 1
      // and timestamp is non-null. Throws if the table read after a migration differs in any
      // column, foreign key or index.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsSearchLog = new HashMap<String, TableInfo.Column>(4);
        _columnsSearchLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSearchLog.put("cmsUid", new TableInfo.Column("cmsUid", "TEXT", false, 0));
        _columnsSearchLog.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsSearchLog.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchLog = new TableInfo("search_log", _columnsSearchLog, _foreignKeysSearchLog, _indicesSearchLog);
        final TableInfo _existingSearchLog = TableInfo.read(_db, "search_log");
        if (! _infoSearchLog.equals(_existingSearchLog)) {
          throw new IllegalStateException("Migration didn't properly handle search_log(com.galmelix.art.cms.bean.db.search.SearchLogDbo).\n"
                  + " Expected:\n" + _infoSearchLog + "\n"
                  + " Found:\n" + _existingSearchLog);
        }
      }
    }, "bc8d9ebcab08ebe910b733c46f8634a7", "329883e57325a6eca3387fa54f2de564");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Double-checked locking: once the DAO exists, the fast path skips the lock, and the second null
  // check under the lock keeps two racing threads from creating two instances.
  @Override
  public SearchLogDbDao searchLogDbDao() {
    if (_searchLogDbDao != null) {
      return _searchLogDbDao;
    } else {
      synchronized(this) {
        if(_searchLogDbDao == null) {
          _searchLogDbDao = new SearchLogDbDao_Impl(this);
        }
        return _searchLogDbDao;
      }
    }
  }
}
