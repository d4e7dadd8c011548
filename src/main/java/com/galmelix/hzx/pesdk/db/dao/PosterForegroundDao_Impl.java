/*
 * Stores posters and their points for Room. Each public method wraps its work in a database
 * transaction, so a failure before setTransactionSuccessful rolls the whole call back. Writes go
 * through four adapters built once in the constructor, two INSERT OR REPLACE and two DELETE, and
 * all of them bind nullable strings through bindString. Reads run one query for the posters and,
 * for each poster row, a second query for the points whose posterId equals that poster's id, and
 * pair the two in a PosterDatabaseBean. The insertAll and deleteBackgroundItems calls hand off to
 * the base class inside the same kind of transaction.
 */
package com.galmelix.hzx.pesdk.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galmelix.hzx.pesdk.bean.PosterBackgroundBean;
import com.galmelix.hzx.pesdk.bean.PosterDatabaseBean;
import com.galmelix.hzx.pesdk.bean.PosterPointBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation for poster_foreground_details and poster_point_details. A poster's
 * points are the rows whose posterId equals its poster_id.
 */
public final class PosterForegroundDao_Impl extends PosterForegroundDao {
  /**
   * Database that every adapter, query and transaction of this DAO runs on.
   */
  private final RoomDatabase __db;

  /**
   * Each adapter holds its SQL and its bind logic; it is created once in the constructor and
   * reused for every call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPosterPointBean;

  private final EntityInsertionAdapter __insertionAdapterOfPosterBackgroundBean;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPosterPointBean;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPosterBackgroundBean;

  public PosterForegroundDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPosterPointBean = new EntityInsertionAdapter<PosterPointBean>(__db) {
      @Override
      public String createQuery() {
        // A point row that clashes on a unique key is replaced rather than rejected; bind
        // positions 1 to 6 must follow this column order.
        return "INSERT OR REPLACE INTO `poster_point_details`(`point_id`,`posterId`,`point_x`,`point_y`,`point_w`,`point_h`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PosterPointBean value) {
        // The id, the posterId and the four geometry values are all stored as text, and nulls
        // become SQL NULL.
        bindString(stmt, 1, value.getId());
        bindString(stmt, 2, value.getPosterId());
        bindString(stmt, 3, value.getX());
        bindString(stmt, 4, value.getY());
        bindString(stmt, 5, value.getW());
        bindString(stmt, 6, value.getH());
      }
    };
    this.__insertionAdapterOfPosterBackgroundBean = new EntityInsertionAdapter<PosterBackgroundBean>(__db) {
      @Override
      public String createQuery() {
        // The same replace-on-conflict rule applies to posters; the eleven bind positions below
        // follow this column list, so adding a column means editing both.
        return "INSERT OR REPLACE INTO `poster_foreground_details`(`poster_id`,`poster_orderNo`,`poster_name`,`poster_width`,`poster_height`,`poster_type`,`poster_origin_path`,`poster_thumbnail_path`,`poster_thumb_native_uri`,`poster_display_path`,`poster_display_native_uri`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PosterBackgroundBean value) {
        bindString(stmt, 1, value.getId());
        bindString(stmt, 2, value.getOrderNo());
        bindString(stmt, 3, value.getTagName());
        // Width and height are the only numeric columns here; they are bound as doubles and read
        // back with getFloat in queryPosters.
        stmt.bindDouble(4, value.getWidth());
        stmt.bindDouble(5, value.getHeight());
        bindString(stmt, 6, value.getType());
        bindString(stmt, 7, value.getPath());
        bindString(stmt, 8, value.getThumbnailPath());
        bindString(stmt, 9, value.getThumbNativePath());
        // The bean's sizing path is stored in poster_display_path, and queryPosters reads that
        // column back into the same field.
        bindString(stmt, 10, value.getSizingPath());
        bindString(stmt, 11, value.getDisplayNativePath());
      }
    };
    this.__deletionAdapterOfPosterPointBean = new EntityDeletionOrUpdateAdapter<PosterPointBean>(__db) {
      @Override
      public String createQuery() {
        // Points are deleted one by one by point_id; the bean's other fields play no part.
        return "DELETE FROM `poster_point_details` WHERE `point_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PosterPointBean value) {
        bindString(stmt, 1, value.getId());
      }
    };
    this.__deletionAdapterOfPosterBackgroundBean = new EntityDeletionOrUpdateAdapter<PosterBackgroundBean>(__db) {
      @Override
      public String createQuery() {
        // Posters are matched by poster_origin_path, not by poster_id, so the bean's path must be
        // set; removing a poster leaves its point rows in poster_point_details.
        return "DELETE FROM `poster_foreground_details` WHERE `poster_origin_path` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PosterBackgroundBean value) {
        bindString(stmt, 1, value.getPath());
      }
    };
  }

  /**
   * Binds SQL NULL for a null value, since SupportSQLiteStatement.bindString does not accept null.
   */
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insertPoint(List<PosterPointBean> posterPoints) {
    // The transaction makes the batch all or nothing: if one insert throws, endTransaction runs
    // without the success mark and the earlier rows roll back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPosterPointBean.insert(posterPoints);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPoint(PosterPointBean... posterPoints) {
    // The varargs form keeps the same all-or-nothing rule; an empty array inserts nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPosterPointBean.insert(posterPoints);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPoster(PosterBackgroundBean posterBackgroundBean) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPosterBackgroundBean.insert(posterBackgroundBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePoints(List<PosterPointBean> posterPoints) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per bean, all inside this one transaction.
      __deletionAdapterOfPosterPointBean.handleMultiple(posterPoints);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePoster(PosterBackgroundBean posterBackgroundBean) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfPosterBackgroundBean.handle(posterBackgroundBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(PosterDatabaseBean... posterDatabaseBeans) {
    __db.beginTransaction();
    try {
      // The base class's insertAll runs within this transaction, so the writes it makes on this
      // database commit together or not at all.
      super.insertAll(posterDatabaseBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<PosterDatabaseBean> posterDatabaseBeans) {
    __db.beginTransaction();
    try {
      super.insertAll(posterDatabaseBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBackgroundItems(List<PosterDatabaseBean> posterDatabaseBeans) {
    __db.beginTransaction();
    try {
      // The base-class delete also runs inside this transaction and commits only if it returns
      // normally.
      super.deleteBackgroundItems(posterDatabaseBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PosterDatabaseBean> findBackgroundItemsByType(int type) {
    // The type is bound as an integer; with no ORDER BY, the rows come in SQLite's order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM poster_foreground_details WHERE poster_type = ?", 1);
    _statement.bindLong(1, type);
    return queryPosters(_statement);
  }

  @Override
  public List<PosterDatabaseBean> loadBackgroundItems() {
    // Takes zero arguments, so every poster row is read.
    return queryPosters(RoomSQLiteQuery.acquire("SELECT * FROM poster_foreground_details", 0));
  }

  /** Reads the posters and, in the same transaction, each poster's points. */
  private List<PosterDatabaseBean> queryPosters(RoomSQLiteQuery _statement) {
    // The transaction spans the poster query and every point query made from the loop, so posters
    // and their points are read as one consistent set.
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        // Column indexes are looked up once before the loop; getColumnIndexOrThrow fails at once
        // if the table lacks a column.
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("poster_id");
        final int _cursorIndexOfOrderNo = _cursor.getColumnIndexOrThrow("poster_orderNo");
        final int _cursorIndexOfTagName = _cursor.getColumnIndexOrThrow("poster_name");
        final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("poster_width");
        final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("poster_height");
        final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("poster_type");
        final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("poster_origin_path");
        final int _cursorIndexOfThumbnailPath = _cursor.getColumnIndexOrThrow("poster_thumbnail_path");
        final int _cursorIndexOfThumbNativePath = _cursor.getColumnIndexOrThrow("poster_thumb_native_uri");
        final int _cursorIndexOfSizingPath = _cursor.getColumnIndexOrThrow("poster_display_path");
        final int _cursorIndexOfDisplayNativePath = _cursor.getColumnIndexOrThrow("poster_display_native_uri");
        // getCount only presizes the list.
        final List<PosterDatabaseBean> _result = new ArrayList<PosterDatabaseBean>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final PosterBackgroundBean _poster = new PosterBackgroundBean();
          _poster.setId(_cursor.getString(_cursorIndexOfId));
          _poster.setOrderNo(_cursor.getString(_cursorIndexOfOrderNo));
          _poster.setTagName(_cursor.getString(_cursorIndexOfTagName));
          _poster.setWidth(_cursor.getFloat(_cursorIndexOfWidth));
          _poster.setHeight(_cursor.getFloat(_cursorIndexOfHeight));
          _poster.setType(_cursor.getString(_cursorIndexOfType));
          _poster.setPath(_cursor.getString(_cursorIndexOfPath));
          _poster.setThumbnailPath(_cursor.getString(_cursorIndexOfThumbnailPath));
          _poster.setThumbNativePath(_cursor.getString(_cursorIndexOfThumbNativePath));
          _poster.setSizingPath(_cursor.getString(_cursorIndexOfSizingPath));
          _poster.setDisplayNativePath(_cursor.getString(_cursorIndexOfDisplayNativePath));
          final PosterDatabaseBean _item = new PosterDatabaseBean();
          _item.setPosterBackgroundBean(_poster);
          // This costs one extra query per poster: for 10 posters the method runs 11 queries in
          // all.
          _item.setPointList(queryPoints(_poster.getId()));
          _result.add(_item);
        }
        // The transaction is marked successful only after all rows are read; if an exception
        // occurs, endTransaction ends it without the mark.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // release returns the pooled RoomSQLiteQuery after the cursor is closed; it sits in
        // finally so an exception cannot skip it.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  private List<PosterPointBean> queryPoints(String posterId) {
    final List<PosterPointBean> _points = new ArrayList<PosterPointBean>();
    // A null id returns an empty list without a query, since `posterId = ?` can never match NULL.
    if (posterId == null) {
      return _points;
    }
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM poster_point_details WHERE posterId = ?", 1);
    _statement.bindString(1, posterId);
    // When called from queryPosters, this query runs inside the caller's open transaction.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("point_id");
      final int _cursorIndexOfPosterId = _cursor.getColumnIndexOrThrow("posterId");
      final int _cursorIndexOfX = _cursor.getColumnIndexOrThrow("point_x");
      final int _cursorIndexOfY = _cursor.getColumnIndexOrThrow("point_y");
      final int _cursorIndexOfW = _cursor.getColumnIndexOrThrow("point_w");
      final int _cursorIndexOfH = _cursor.getColumnIndexOrThrow("point_h");
      while (_cursor.moveToNext()) {
        final PosterPointBean _point = new PosterPointBean();
        _point.setId(_cursor.getString(_cursorIndexOfId));
        _point.setPosterId(_cursor.getString(_cursorIndexOfPosterId));
        _point.setX(_cursor.getString(_cursorIndexOfX));
        _point.setY(_cursor.getString(_cursorIndexOfY));
        _point.setW(_cursor.getString(_cursorIndexOfW));
        _point.setH(_cursor.getString(_cursorIndexOfH));
        _points.add(_point);
      }
      return _points;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
