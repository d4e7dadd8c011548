/*
 * Implements BackgroundDatabase on Room. It declares the SQLite schema of three background tables,
 * opens the file through the configured open-helper factory, and hands out one lazily built DAO
 * per table group. When the file is opened, RoomOpenHelper calls the anonymous delegate to create
 * tables in an empty file, to check the stored identity hash, and, after migrations, to verify
 * that each table's real shape matches the expected one. All three DAOs share this database
 * object, and the invalidation tracker watches the three tables so its observers hear of changes.
 * clearAllTables empties every table in one transaction and then compacts the file.
 */
package com.galmelix.hzx.pesdk.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.galmelix.hzx.pesdk.db.dao.FreeBackgroundDetailsDao;
import com.galmelix.hzx.pesdk.db.dao.FreeBackgroundDetailsDao_Impl;
import com.galmelix.hzx.pesdk.db.dao.TemplateBackgroundDetailsDao;
import com.galmelix.hzx.pesdk.db.dao.TemplateBackgroundDetailsDao_Impl;
import com.galmelix.hzx.pesdk.db.dao.TemplateBackgroundGroupDao;
import com.galmelix.hzx.pesdk.db.dao.TemplateBackgroundGroupDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class BackgroundDatabase_Impl extends BackgroundDatabase {
  /**
   * Volatile so that the unlocked null check in each DAO getter sees an instance fully built by
   * another thread; each DAO field stays null until its getter is first called.
   */
  private volatile TemplateBackgroundGroupDao _templateBackgroundGroupDao;

  private volatile TemplateBackgroundDetailsDao _templateBackgroundDetailsDao;

  private volatile FreeBackgroundDetailsDao _freeBackgroundDetailsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 1. createAllTables also writes the first hash into
    // room_master_table, and RoomOpenHelper compares the stored value with it (or with the second,
    // legacy hash) on open, so the two copies must stay identical.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each table has one TEXT primary key, so a second insert with the same key collides:
        // background_group_id here, origin_net_path (not background_details_id) for details, and
        // free_net_path for free backgrounds.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `template_background_group` (`name` TEXT, `sd_path` TEXT, `background_group_id` TEXT NOT NULL, `order_number` TEXT, `thumb_path` TEXT, PRIMARY KEY(`background_group_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `template_background_details` (`name` TEXT NOT NULL, `background_details_id` TEXT NOT NULL, `background_group_id` TEXT NOT NULL, `origin_net_path` TEXT NOT NULL, `sd_path` TEXT, `sd_thumb_path` TEXT, `thumb_path` TEXT, `size_path` TEXT, `sd_sizing_path` TEXT, PRIMARY KEY(`origin_net_path`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `free_background_details` (`free_id` TEXT, `free_name` TEXT, `free_net_path` TEXT NOT NULL, `free_thumb_net_path` TEXT, `free_thumb_sd_path` TEXT, `free_display_net_path` TEXT, `free_type` INTEGER NOT NULL, PRIMARY KEY(`free_net_path`))");
        // The single room_master_table row keeps the identity hash for the next open to compare;
        // INSERT OR REPLACE overwrites that row rather than adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"830bdc66b51ff305a15487b012b71337\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Leaves room_master_table in place; RoomOpenHelper pairs this with createAllTables for a
        // destructive fallback, so a new table must appear in both methods.
        _db.execSQL("DROP TABLE IF EXISTS `template_background_group`");
        _db.execSQL("DROP TABLE IF EXISTS `template_background_details`");
        _db.execSQL("DROP TABLE IF EXISTS `free_background_details`");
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
        // The database is stored and the tracker initialised before user callbacks run, so a
        // callback that writes already goes through tracked tables.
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
        // Runs after migrations: builds the expected shape of each table and compares it with what
        // TableInfo.read finds. A Column takes name, declared type, NOT NULL flag and primary-key
        // position, with 0 meaning not in the key; background_group_id is TEXT, NOT NULL, key
        // position 1, as in its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsTemplateBackgroundGroup = new HashMap<String, TableInfo.Column>(5);
        _columnsTemplateBackgroundGroup.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTemplateBackgroundGroup.put("sd_path", new TableInfo.Column("sd_path", "TEXT", false, 0));
        _columnsTemplateBackgroundGroup.put("background_group_id", new TableInfo.Column("background_group_id", "TEXT", true, 1));
        _columnsTemplateBackgroundGroup.put("order_number", new TableInfo.Column("order_number", "TEXT", false, 0));
        _columnsTemplateBackgroundGroup.put("thumb_path", new TableInfo.Column("thumb_path", "TEXT", false, 0));
        // Empty foreign-key and index sets mean the existing table must have none for the
        // comparison to pass.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTemplateBackgroundGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTemplateBackgroundGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTemplateBackgroundGroup = new TableInfo("template_background_group", _columnsTemplateBackgroundGroup, _foreignKeysTemplateBackgroundGroup, _indicesTemplateBackgroundGroup);
        final TableInfo _existingTemplateBackgroundGroup = TableInfo.read(_db, "template_background_group");
        // Any mismatch, such as a column lost in a migration or a changed NOT NULL flag, stops the
        // open with both descriptions rather than letting queries meet an unexpected table.
        if (! _infoTemplateBackgroundGroup.equals(_existingTemplateBackgroundGroup)) {
          throw new IllegalStateException("Migration didn't properly handle template_background_group(com.galmelix.hzx.pesdk.bean.STBackgroundBean).\n"
                  + " Expected:\n" + _infoTemplateBackgroundGroup + "\n"
                  + " Found:\n" + _existingTemplateBackgroundGroup);
        }
        final HashMap<String, TableInfo.Column> _columnsTemplateBackgroundDetails = new HashMap<String, TableInfo.Column>(9);
        _columnsTemplateBackgroundDetails.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsTemplateBackgroundDetails.put("background_details_id", new TableInfo.Column("background_details_id", "TEXT", true, 0));
        _columnsTemplateBackgroundDetails.put("background_group_id", new TableInfo.Column("background_group_id", "TEXT", true, 0));
        _columnsTemplateBackgroundDetails.put("origin_net_path", new TableInfo.Column("origin_net_path", "TEXT", true, 1));
        _columnsTemplateBackgroundDetails.put("sd_path", new TableInfo.Column("sd_path", "TEXT", false, 0));
        _columnsTemplateBackgroundDetails.put("sd_thumb_path", new TableInfo.Column("sd_thumb_path", "TEXT", false, 0));
        _columnsTemplateBackgroundDetails.put("thumb_path", new TableInfo.Column("thumb_path", "TEXT", false, 0));
        _columnsTemplateBackgroundDetails.put("size_path", new TableInfo.Column("size_path", "TEXT", false, 0));
        _columnsTemplateBackgroundDetails.put("sd_sizing_path", new TableInfo.Column("sd_sizing_path", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTemplateBackgroundDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTemplateBackgroundDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTemplateBackgroundDetails = new TableInfo("template_background_details", _columnsTemplateBackgroundDetails, _foreignKeysTemplateBackgroundDetails, _indicesTemplateBackgroundDetails);
        final TableInfo _existingTemplateBackgroundDetails = TableInfo.read(_db, "template_background_details");
        if (! _infoTemplateBackgroundDetails.equals(_existingTemplateBackgroundDetails)) {
          throw new IllegalStateException("Migration didn't properly handle template_background_details(com.galmelix.hzx.pesdk.bean.STNetworkBackgroundBean).\n"
                  + " Expected:\n" + _infoTemplateBackgroundDetails + "\n"
                  + " Found:\n" + _existingTemplateBackgroundDetails);
        }
        // free_type is the only INTEGER column and, with the key free_net_path, the only NOT NULL
        // one.
        final HashMap<String, TableInfo.Column> _columnsFreeBackgroundDetails = new HashMap<String, TableInfo.Column>(7);
        _columnsFreeBackgroundDetails.put("free_id", new TableInfo.Column("free_id", "TEXT", false, 0));
        _columnsFreeBackgroundDetails.put("free_name", new TableInfo.Column("free_name", "TEXT", false, 0));
        _columnsFreeBackgroundDetails.put("free_net_path", new TableInfo.Column("free_net_path", "TEXT", true, 1));
        _columnsFreeBackgroundDetails.put("free_thumb_net_path", new TableInfo.Column("free_thumb_net_path", "TEXT", false, 0));
        _columnsFreeBackgroundDetails.put("free_thumb_sd_path", new TableInfo.Column("free_thumb_sd_path", "TEXT", false, 0));
        _columnsFreeBackgroundDetails.put("free_display_net_path", new TableInfo.Column("free_display_net_path", "TEXT", false, 0));
        _columnsFreeBackgroundDetails.put("free_type", new TableInfo.Column("free_type", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFreeBackgroundDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFreeBackgroundDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFreeBackgroundDetails = new TableInfo("free_background_details", _columnsFreeBackgroundDetails, _foreignKeysFreeBackgroundDetails, _indicesFreeBackgroundDetails);
        final TableInfo _existingFreeBackgroundDetails = TableInfo.read(_db, "free_background_details");
        if (! _infoFreeBackgroundDetails.equals(_existingFreeBackgroundDetails)) {
          throw new IllegalStateException("Migration didn't properly handle free_background_details(com.galmelix.hzx.pesdk.bean.FreeBackgroundBean).\n"
                  + " Expected:\n" + _infoFreeBackgroundDetails + "\n"
                  + " Found:\n" + _existingFreeBackgroundDetails);
        }
      }
    }, "830bdc66b51ff305a15487b012b71337", "284cfea4beaff861ece525a8cd9bc8db");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied through the builder decides which SQLite implementation actually opens
    // the named file; this class only supplies the callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only these three tables are watched; a table added to the schema but not listed here would
    // change without notifying observers.
    return new InvalidationTracker(this, "template_background_group","template_background_details","free_background_details");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed on the
    // builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // RoomDatabase's own transaction calls are used so the invalidation tracker is refreshed
      // when the transaction ends; the three deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `template_background_group`");
      _db.execSQL("DELETE FROM `template_background_details`");
      _db.execSQL("DELETE FROM `free_background_details`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even if a delete failed. The full WAL checkpoint writes logged pages into the main
      // file before VACUUM rebuilds it; VACUUM cannot run inside a transaction, so it is skipped
      // while a caller's outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TemplateBackgroundGroupDao templateBackgroundGroupDao() {
    // Double-checked lazy creation: once the field is set it is returned without locking, and the
    // second check under the lock keeps two threads from both building a DAO, so all callers share
    // one instance. The other two getters follow the same pattern.
    if (_templateBackgroundGroupDao != null) {
      return _templateBackgroundGroupDao;
    } else {
      synchronized(this) {
        if(_templateBackgroundGroupDao == null) {
          _templateBackgroundGroupDao = new TemplateBackgroundGroupDao_Impl(this);
        }
        return _templateBackgroundGroupDao;
      }
    }
  }

  @Override
  public TemplateBackgroundDetailsDao templateBackgroundDetailsDao() {
    if (_templateBackgroundDetailsDao != null) {
      return _templateBackgroundDetailsDao;
    } else {
      synchronized(this) {
        if(_templateBackgroundDetailsDao == null) {
          _templateBackgroundDetailsDao = new TemplateBackgroundDetailsDao_Impl(this);
        }
        return _templateBackgroundDetailsDao;
      }
    }
  }

  @Override
  public FreeBackgroundDetailsDao freeBackgroundDetailsDao() {
    if (_freeBackgroundDetailsDao != null) {
      return _freeBackgroundDetailsDao;
    } else {
      synchronized(this) {
        if(_freeBackgroundDetailsDao == null) {
          _freeBackgroundDetailsDao = new FreeBackgroundDetailsDao_Impl(this);
        }
        return _freeBackgroundDetailsDao;
      }
    }
  }
}
