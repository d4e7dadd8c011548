/*
 * Implements PosterDatabase on Room with the tables poster_foreground_details and
 * poster_point_details. RoomOpenHelper drives the anonymous delegate: it creates both tables and
 * the identity-hash row in an empty file, runs the registered callbacks, and after migrations
 * checks each table's real shape against the expected columns. A single lazily built
 * PosterForegroundDao shares this database, and the invalidation tracker watches both tables.
 */
package com.galmelix.hzx.pesdk.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.galmelix.hzx.pesdk.db.dao.PosterForegroundDao;
import com.galmelix.hzx.pesdk.db.dao.PosterForegroundDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class PosterDatabase_Impl extends PosterDatabase {
  /**
   * Volatile for the unlocked fast path in posterForegroundDao; null until the first call.
   */
  private volatile PosterForegroundDao _posterForegroundDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 here matches the version in the @Database annotation; the first hash must equal
    // the one createAllTables writes, since the open compares them.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // poster_width and poster_height are REAL NOT NULL, and poster_origin_path is the sole
        // key, so poster_id may be null or repeated across rows that have different origin paths.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `poster_foreground_details` (`poster_id` TEXT, `poster_orderNo` TEXT, `poster_name` TEXT, `poster_width` REAL NOT NULL, `poster_height` REAL NOT NULL, `poster_type` TEXT, `poster_origin_path` TEXT NOT NULL, `poster_thumbnail_path` TEXT, `poster_thumb_native_uri` TEXT, `poster_display_path` TEXT, `poster_display_native_uri` TEXT, PRIMARY KEY(`poster_origin_path`))");
        // posterId is plain nullable TEXT with no foreign key (the expected set is empty), so the
        // schema neither ties a point to a poster row nor removes points when that row is deleted.
        // point_id is the key, while coordinates and sizes are stored as TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `poster_point_details` (`point_id` TEXT NOT NULL, `posterId` TEXT, `point_x` TEXT, `point_y` TEXT, `point_w` TEXT, `point_h` TEXT, PRIMARY KEY(`point_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"3c8b7319c77e0c77e6418e63b0d72443\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the two data tables; it is used with createAllTables on a destructive
        // fallback, so the table lists in both methods must agree.
        _db.execSQL("DROP TABLE IF EXISTS `poster_foreground_details`");
        _db.execSQL("DROP TABLE IF EXISTS `poster_point_details`");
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
        // Set before the tracker and callbacks so both operate on the opened database.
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
        // The expected column map is sized to its eleven columns; the two REAL columns carry
        // notNull true and position 0, and only poster_origin_path has position 1.
        final HashMap<String, TableInfo.Column> _columnsPosterForegroundDetails = new HashMap<String, TableInfo.Column>(11);
        _columnsPosterForegroundDetails.put("poster_id", new TableInfo.Column("poster_id", "TEXT", false, 0));
        _columnsPosterForegroundDetails.put("poster_orderNo", new TableInfo.Column("poster_orderNo", "TEXT", false, 0));
        _columnsPosterForegroundDetails.put("poster_name", new TableInfo.Column("poster_name", "TEXT", false, 0));
        _columnsPosterForegroundDetails.put("poster_width", new TableInfo.Column("poster_width", "REAL", true, 0));
        _columnsPosterForegroundDetails.put("poster_height", new TableInfo.Column("poster_height", "REAL", true, 0));
        _columnsPosterForegroundDetails.put("poster_type", new TableInfo.Column("poster_type", "TEXT", false, 0));
        _columnsPosterForegroundDetails.put("poster_origin_path", new TableInfo.Column("poster_origin_path", "TEXT", true, 1));
        _columnsPosterForegroundDetails.put("poster_thumbnail_path", new TableInfo.Column("poster_thumbnail_path", "TEXT", false, 0));
        _columnsPosterForegroundDetails.put("poster_thumb_native_uri", new TableInfo.Column("poster_thumb_native_uri", "TEXT", false, 0));
        _columnsPosterForegroundDetails.put("poster_display_path", new TableInfo.Column("poster_display_path", "TEXT", false, 0));
        _columnsPosterForegroundDetails.put("poster_display_native_uri", new TableInfo.Column("poster_display_native_uri", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPosterForegroundDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPosterForegroundDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPosterForegroundDetails = new TableInfo("poster_foreground_details", _columnsPosterForegroundDetails, _foreignKeysPosterForegroundDetails, _indicesPosterForegroundDetails);
        final TableInfo _existingPosterForegroundDetails = TableInfo.read(_db, "poster_foreground_details");
        // A mismatch throws with the expected and found shapes, stopping the open.
        if (! _infoPosterForegroundDetails.equals(_existingPosterForegroundDetails)) {
          throw new IllegalStateException("Migration didn't properly handle poster_foreground_details(com.galmelix.hzx.pesdk.bean.PosterBackgroundBean).\n"
                  + " Expected:\n" + _infoPosterForegroundDetails + "\n"
                  + " Found:\n" + _existingPosterForegroundDetails);
        }
        final HashMap<String, TableInfo.Column> _columnsPosterPointDetails = new HashMap<String, TableInfo.Column>(6);
        // point_id is NOT NULL with key position 1; the other five columns are nullable and
        // outside the key.
        _columnsPosterPointDetails.put("point_id", new TableInfo.Column("point_id", "TEXT", true, 1));
        _columnsPosterPointDetails.put("posterId", new TableInfo.Column("posterId", "TEXT", false, 0));
        _columnsPosterPointDetails.put("point_x", new TableInfo.Column("point_x", "TEXT", false, 0));
        _columnsPosterPointDetails.put("point_y", new TableInfo.Column("point_y", "TEXT", false, 0));
        _columnsPosterPointDetails.put("point_w", new TableInfo.Column("point_w", "TEXT", false, 0));
        _columnsPosterPointDetails.put("point_h", new TableInfo.Column("point_h", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPosterPointDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPosterPointDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPosterPointDetails = new TableInfo("poster_point_details", _columnsPosterPointDetails, _foreignKeysPosterPointDetails, _indicesPosterPointDetails);
        final TableInfo _existingPosterPointDetails = TableInfo.read(_db, "poster_point_details");
        if (! _infoPosterPointDetails.equals(_existingPosterPointDetails)) {
          throw new IllegalStateException("Migration didn't properly handle poster_point_details(com.galmelix.hzx.pesdk.bean.PosterPointBean).\n"
                  + " Expected:\n" + _infoPosterPointDetails + "\n"
                  + " Found:\n" + _existingPosterPointDetails);
        }
      }
    }, "3c8b7319c77e0c77e6418e63b0d72443", "d6421d29c3fdb0631a100e7dda7ac9bd");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The builder-supplied factory opens the file named in the configuration using this callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Watches both tables; a new table must be added here for observers to hear of its changes.
    return new InvalidationTracker(this, "poster_foreground_details","poster_point_details");
  }

  @Override
  public void clearAllTables() {
    // PosterDatabase builds with allowMainThreadQueries, so this check does not block calls from
    // the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `poster_foreground_details`");
      _db.execSQL("DELETE FROM `poster_point_details`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after the transaction ends, even on failure; VACUUM is
      // skipped while an outer transaction is still open, because SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PosterForegroundDao posterForegroundDao() {
    // Returns the cached DAO without locking; otherwise it rechecks under the lock so that only
    // one PosterForegroundDao_Impl is ever built for this database.
    if (_posterForegroundDao != null) {
      return _posterForegroundDao;
    } else {
      synchronized(this) {
        if(_posterForegroundDao == null) {
          _posterForegroundDao = new PosterForegroundDao_Impl(this);
        }
        return _posterForegroundDao;
      }
    }
  }
}
