/*
 * Concrete database behind AppDatabase: it holds the SQL schema of the filter_group, filter and
 * overlay tables, checks an opened file against that schema, clears all rows on request, and
 * builds one DAO implementation per DAO type bound to this database. Room calls createOpenHelper
 * while building the database; the RoomOpenHelper delegate creates the tables on a new file,
 * enables foreign keys on every open, and after a migration compares each table with the expected
 * layout. The DAO getters, clearAllTables and the open callbacks all work on the same RoomDatabase
 * state inherited from AppDatabase.
 */
package com.galmelix.hzx.pesdk.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.galmelix.hzx.pesdk.db.dao.FilterDao;
import com.galmelix.hzx.pesdk.db.dao.FilterDao_Impl;
import com.galmelix.hzx.pesdk.db.dao.FilterGroupDao;
import com.galmelix.hzx.pesdk.db.dao.FilterGroupDao_Impl;
import com.galmelix.hzx.pesdk.db.dao.OverlayDao;
import com.galmelix.hzx.pesdk.db.dao.OverlayDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field is volatile and stays null until its getter first runs; the getters read it
   * without a lock once it is set.
   */
  private volatile FilterGroupDao _filterGroupDao;

  private volatile FilterDao _filterDao;

  private volatile OverlayDao _overlayDao;

  /**
   * Double-checked creation: the unlocked check returns an existing DAO cheaply, and the second
   * check under the lock stops two first callers from each building one; filterDao and overlayDao
   * follow the same pattern.
   */
  @Override
  public FilterGroupDao FilterGroupDao() {
    if (_filterGroupDao != null) {
      return _filterGroupDao;
    } else {
      synchronized(this) {
        if(_filterGroupDao == null) {
          _filterGroupDao = new FilterGroupDao_Impl(this);
        }
        return _filterGroupDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Refuses the main thread unless the database was built to allow main-thread queries, which
    // AppDatabase.create does.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // SQLite ignores a change to foreign_keys inside a transaction, so on devices below API 21
    // enforcement is switched off before the transaction begins and switched back on after it
    // ends.
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferral postpones foreign key checks to commit; by then every table is empty, so the
        // delete order cannot cause a violation.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Rows in filter reference filter_group, so they are deleted first; this keeps the order
      // valid even where checks are not deferred.
      _db.execSQL("DELETE FROM `filter`");
      _db.execSQL("DELETE FROM `filter_group`");
      _db.execSQL("DELETE FROM `overlay`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a delete throws: the transaction ends (rolled back if
      // setTransactionSuccessful was not reached), enforcement is restored, the WAL is
      // checkpointed into the main file, and VACUUM shrinks the file.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller has an outer
      // transaction open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Tracks writes to the three tables so that observers of queries on them are told when their
    // data changes.
    return new InvalidationTracker(this, "filter_group","filter","overlay");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 2 matches the version in the @Database annotation; a file at another
    // version goes through the migrations or fails to open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only on a new file; filter_group is created before filter because filter's foreign
        // key references it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `filter_group` (`group_id` INTEGER NOT NULL, `group_name` TEXT, `viewType` INTEGER NOT NULL, `baseTag` TEXT, PRIMARY KEY(`group_id`))");
        _db.execSQL("CREATE UNIQUE INDEX `index_filter_group_group_id` ON `filter_group` (`group_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `filter` (`filter_id` INTEGER NOT NULL, `filter_group_id` INTEGER NOT NULL, `filter_name` TEXT, `thumbnail` BLOB, `lut` BLOB, `mixied` REAL NOT NULL, `smoothing` REAL NOT NULL, `overlayId` INTEGER NOT NULL, `overlayIntension` REAL NOT NULL, `viewType` INTEGER NOT NULL, `baseTag` TEXT, PRIMARY KEY(`filter_id`), FOREIGN KEY(`filter_group_id`) REFERENCES `filter_group`(`group_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Non-unique index on the foreign key column, so lookups of filters by group, and the
        // check on each filter's group, avoid a full table scan.
        _db.execSQL("CREATE  INDEX `index_filter_filter_group_id` ON `filter` (`filter_group_id`)");
        // The primary key here is id; overId is an ordinary NOT NULL column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `overlay` (`overId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `lut` BLOB, `name` TEXT, `viewType` INTEGER NOT NULL, `baseTag` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores this schema's identity hash in a fixed row; RoomOpenHelper compares the stored
        // value with the expected hash on each later open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d45802d1e4e21aea9f81798b33035a72\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the three entity tables; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `filter_group`");
        _db.execSQL("DROP TABLE IF EXISTS `filter`");
        _db.execSQL("DROP TABLE IF EXISTS `overlay`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards to callbacks registered on the builder; AppDatabase.create registers none.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Turns foreign key enforcement on each time a connection opens, because SQLite leaves it
        // off by default; without this the filter to filter_group reference would not be checked.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection before user callbacks run, so writes they
        // make are already tracked.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsFilterGroup = new HashMap<String, TableInfo.Column>(4);
        // Column arguments are name, type, NOT NULL flag and position in the primary key: group_id
        // has position 1 as the sole key column, while 0 marks a column outside the key.
        _columnsFilterGroup.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 1));
        _columnsFilterGroup.put("group_name", new TableInfo.Column("group_name", "TEXT", false, 0));
        _columnsFilterGroup.put("viewType", new TableInfo.Column("viewType", "INTEGER", true, 0));
        _columnsFilterGroup.put("baseTag", new TableInfo.Column("baseTag", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFilterGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFilterGroup = new HashSet<TableInfo.Index>(1);
        _indicesFilterGroup.add(new TableInfo.Index("index_filter_group_group_id", true, Arrays.asList("group_id")));
        final TableInfo _infoFilterGroup = new TableInfo("filter_group", _columnsFilterGroup, _foreignKeysFilterGroup, _indicesFilterGroup);
        final TableInfo _existingFilterGroup = TableInfo.read(_db, "filter_group");
        if (! _infoFilterGroup.equals(_existingFilterGroup)) {
          throw new IllegalStateException("Migration didn't properly handle filter_group(com.galmelix.hzx.pesdk.ui.procedure.bean.FilterGroupBean).\n"
                  + " Expected:\n" + _infoFilterGroup + "\n"
                  + " Found:\n" + _existingFilterGroup);
        }
        final HashMap<String, TableInfo.Column> _columnsFilter = new HashMap<String, TableInfo.Column>(11);
        _columnsFilter.put("filter_id", new TableInfo.Column("filter_id", "INTEGER", true, 1));
        _columnsFilter.put("filter_group_id", new TableInfo.Column("filter_group_id", "INTEGER", true, 0));
        _columnsFilter.put("filter_name", new TableInfo.Column("filter_name", "TEXT", false, 0));
        _columnsFilter.put("thumbnail", new TableInfo.Column("thumbnail", "BLOB", false, 0));
        _columnsFilter.put("lut", new TableInfo.Column("lut", "BLOB", false, 0));
        _columnsFilter.put("mixied", new TableInfo.Column("mixied", "REAL", true, 0));
        _columnsFilter.put("smoothing", new TableInfo.Column("smoothing", "REAL", true, 0));
        _columnsFilter.put("overlayId", new TableInfo.Column("overlayId", "INTEGER", true, 0));
        _columnsFilter.put("overlayIntension", new TableInfo.Column("overlayIntension", "REAL", true, 0));
        _columnsFilter.put("viewType", new TableInfo.Column("viewType", "INTEGER", true, 0));
        _columnsFilter.put("baseTag", new TableInfo.Column("baseTag", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFilter = new HashSet<TableInfo.ForeignKey>(1);
        // Expects the same reference as the CREATE TABLE statement: filter_group_id pointing at
        // filter_group.group_id, with NO ACTION for both update and delete.
        _foreignKeysFilter.add(new TableInfo.ForeignKey("filter_group", "NO ACTION", "NO ACTION", Arrays.asList("filter_group_id"), Arrays.asList("group_id")));
        final HashSet<TableInfo.Index> _indicesFilter = new HashSet<TableInfo.Index>(1);
        _indicesFilter.add(new TableInfo.Index("index_filter_filter_group_id", false, Arrays.asList("filter_group_id")));
        final TableInfo _infoFilter = new TableInfo("filter", _columnsFilter, _foreignKeysFilter, _indicesFilter);
        final TableInfo _existingFilter = TableInfo.read(_db, "filter");
        if (! _infoFilter.equals(_existingFilter)) {
          throw new IllegalStateException("Migration didn't properly handle filter(com.galmelix.hzx.pesdk.ui.procedure.bean.FilterBean).\n"
                  + " Expected:\n" + _infoFilter + "\n"
                  + " Found:\n" + _existingFilter);
        }
        final HashMap<String, TableInfo.Column> _columnsOverlay = new HashMap<String, TableInfo.Column>(6);
        // Mirrors the overlay table: id is key position 1, overId is NOT NULL with position 0, and
        // no foreign keys or indices are expected.
        _columnsOverlay.put("overId", new TableInfo.Column("overId", "INTEGER", true, 0));
        _columnsOverlay.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsOverlay.put("lut", new TableInfo.Column("lut", "BLOB", false, 0));
        _columnsOverlay.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsOverlay.put("viewType", new TableInfo.Column("viewType", "INTEGER", true, 0));
        _columnsOverlay.put("baseTag", new TableInfo.Column("baseTag", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOverlay = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOverlay = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOverlay = new TableInfo("overlay", _columnsOverlay, _foreignKeysOverlay, _indicesOverlay);
        final TableInfo _existingOverlay = TableInfo.read(_db, "overlay");
        if (! _infoOverlay.equals(_existingOverlay)) {
          throw new IllegalStateException("Migration didn't properly handle overlay(com.galmelix.hzx.pesdk.ui.procedure.bean.OverLayLut).\n"
                  + " Expected:\n" + _infoOverlay + "\n"
                  + " Found:\n" + _existingOverlay);
        }
      }
    }, "d45802d1e4e21aea9f81798b33035a72", "ca5d8c0b4a6047bd064966fe36cad386");
    // The file name comes from the builder's configuration, which AppDatabase.create fills with
    // DB_NAME.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory opens the file; RoomOpenHelper, as callback, then runs creation,
    // migration checks and onOpen.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public FilterDao filterDao() {
    if (_filterDao != null) {
      return _filterDao;
    } else {
      synchronized(this) {
        if(_filterDao == null) {
          _filterDao = new FilterDao_Impl(this);
        }
        return _filterDao;
      }
    }
  }

  @Override
  public OverlayDao overlayDao() {
    if (_overlayDao != null) {
      return _overlayDao;
    } else {
      synchronized(this) {
        if(_overlayDao == null) {
          _overlayDao = new OverlayDao_Impl(this);
        }
        return _overlayDao;
      }
    }
  }
}
