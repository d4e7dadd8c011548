/*
 * Implements OverlayDao against the overlay table through a RoomDatabase. The constructor builds
 * three statement adapters, for upsert, delete and update. Every write method runs its adapter
 * inside a transaction that commits only if the adapter call returns normally. Updates and deletes
 * find rows by the id column, while inserts write all six columns, including lut as a blob. The
 * two read methods map cursor rows into new OverLayLut objects and close the cursor and release
 * the pooled query in finally blocks.
 */
package com.galmelix.hzx.pesdk.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galmelix.hzx.pesdk.ui.procedure.bean.OverLayLut;

import java.util.ArrayList;
import java.util.List;

public final class OverlayDao_Impl implements OverlayDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfOverLayLut;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfOverLayLut;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfOverLayLut;

  public OverlayDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOverLayLut = new EntityInsertionAdapter<OverLayLut>(__db) {
      @Override
      public String createQuery() {
        // Both overId and id are written explicitly. With OR REPLACE, a stored row that clashes on
        // a key is dropped and replaced by this one.
        return "INSERT OR REPLACE INTO `overlay`(`overId`,`id`,`lut`,`name`,`viewType`,`baseTag`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OverLayLut value) {
        stmt.bindLong(1, value.getOverId());
        stmt.bindLong(2, value.getId());
        if (value.getLut() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, value.getLut());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        stmt.bindLong(5, value.getViewType());
        if (value.getBaseTag() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBaseTag());
        }
      }
    };
    this.__deletionAdapterOfOverLayLut = new EntityDeletionOrUpdateAdapter<OverLayLut>(__db) {
      @Override
      public String createQuery() {
        // Delete uses id rather than overId, so removal depends only on the bean's id value. If no
        // row has that id, the statement deletes nothing.
        return "DELETE FROM `overlay` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OverLayLut value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfOverLayLut = new EntityDeletionOrUpdateAdapter<OverLayLut>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash end the statement with an error, which rolls back the
        // calling method's transaction. The WHERE placeholder is the seventh, after the six SET
        // values.
        return "UPDATE OR ABORT `overlay` SET `overId` = ?,`id` = ?,`lut` = ?,`name` = ?,`viewType` = ?,`baseTag` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OverLayLut value) {
        stmt.bindLong(1, value.getOverId());
        stmt.bindLong(2, value.getId());
        if (value.getLut() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, value.getLut());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        stmt.bindLong(5, value.getViewType());
        if (value.getBaseTag() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBaseTag());
        }
        // The same id is bound in both the SET list and the WHERE clause, so an update finds the
        // row by id and never changes that id. Example: a bean with id 5 rewrites the other five
        // columns of row 5, and if no row 5 exists it changes nothing.
        stmt.bindLong(7, value.getId());
      }
    };
  }

  @Override
  public void insert(OverLayLut overLayLut) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfOverLayLut.insert(overLayLut);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(OverLayLut... overlays) {
    __db.beginTransaction();
    try {
      // The whole array is inserted in one transaction, so a failure on any element also rolls
      // back the earlier ones.
      __insertionAdapterOfOverLayLut.insert(overlays);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(OverLayLut... overlays) {
    __db.beginTransaction();
    try {
      // Each bean is updated in turn. A bean whose id has no row changes nothing, and an abort on
      // any bean rolls back all of them.
      __updateAdapterOfOverLayLut.handleMultiple(overlays);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateOverlayLut(OverLayLut overLayLut) {
    __db.beginTransaction();
    try {
      // The adapter's count of changed rows is not passed back, so callers cannot tell whether the
      // id existed.
      __updateAdapterOfOverLayLut.handle(overLayLut);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(OverLayLut... overlays) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfOverLayLut.handleMultiple(overlays);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOverlay(OverLayLut overLayLut) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfOverLayLut.handle(overLayLut);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public OverLayLut findOverlayLutById(int id) {
    // Only the first matching row is read, through moveToFirst. If none match, the method returns
    // null rather than an empty object.
    final String _sql = "SELECT * FROM overlay WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is bound as a long, so this argument has no null case.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are resolved by name up front, and getColumnIndexOrThrow throws if the
      // table lacks any of these columns.
      final int _cursorIndexOfOverId = _cursor.getColumnIndexOrThrow("overId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLut = _cursor.getColumnIndexOrThrow("lut");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfViewType = _cursor.getColumnIndexOrThrow("viewType");
      final int _cursorIndexOfBaseTag = _cursor.getColumnIndexOrThrow("baseTag");
      final OverLayLut _result;
      if(_cursor.moveToFirst()) {
        _result = new OverLayLut();
        _result.setOverId(_cursor.getInt(_cursorIndexOfOverId));
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        // getBlob returns the stored byte array, or null when lut was stored as NULL.
        _result.setLut(_cursor.getBlob(_cursorIndexOfLut));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setViewType(_cursor.getInt(_cursorIndexOfViewType));
        _result.setBaseTag(_cursor.getString(_cursorIndexOfBaseTag));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OverLayLut> findOverlays() {
    final String _sql = "SELECT * FROM overlay";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfOverId = _cursor.getColumnIndexOrThrow("overId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLut = _cursor.getColumnIndexOrThrow("lut");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfViewType = _cursor.getColumnIndexOrThrow("viewType");
      final int _cursorIndexOfBaseTag = _cursor.getColumnIndexOrThrow("baseTag");
      // The list is presized from the cursor's count, and an empty table gives an empty list.
      final List<OverLayLut> _result = new ArrayList<OverLayLut>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OverLayLut _item;
        _item = new OverLayLut();
        _item.setOverId(_cursor.getInt(_cursorIndexOfOverId));
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setLut(_cursor.getBlob(_cursorIndexOfLut));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setViewType(_cursor.getInt(_cursorIndexOfViewType));
        _item.setBaseTag(_cursor.getString(_cursorIndexOfBaseTag));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll(List<OverLayLut> overlays) {
    __db.beginTransaction();
    try {
      // List form of deleteAll: one delete per bean by id, all inside one transaction.
      __deletionAdapterOfOverLayLut.handleMultiple(overlays);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<OverLayLut> overlays) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfOverLayLut.insert(overlays);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(List<OverLayLut> overlays) {
    __db.beginTransaction();
    try {
      // List form of updateAll, with the same per-bean update by id and the same all-or-nothing
      // transaction.
      __updateAdapterOfOverLayLut.handleMultiple(overlays);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
