/*
 * Stores and reads free background entries in the free_background_details table through a
 * RoomDatabase. The constructor builds two reusable statement adapters: one writes a bean into all
 * seven columns with replace-on-conflict, and one deletes rows by network path. Each write method
 * wraps its adapter call in a transaction. The two read methods run a SELECT and map every cursor
 * row into a new FreeBackgroundBean, one column at a time. They close the cursor and release the
 * pooled query in a finally block.
 */
package com.galmelix.hzx.pesdk.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galmelix.hzx.pesdk.bean.FreeBackgroundBean;

import java.util.ArrayList;
import java.util.List;

public final class FreeBackgroundDetailsDao_Impl implements FreeBackgroundDetailsDao {
  /**
   * Shared by every method: all writes open and close their transactions on it, and both reads
   * query through it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFreeBackgroundBean;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFreeBackgroundBean;

  public FreeBackgroundDetailsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR REPLACE, a stored row that clashes with the bean on a primary or unique key
    // is removed and the new row takes its place, instead of the insert failing.
    this.__insertionAdapterOfFreeBackgroundBean = new EntityInsertionAdapter<FreeBackgroundBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `free_background_details`(`free_id`,`free_name`,`free_net_path`,`free_thumb_net_path`,`free_thumb_sd_path`,`free_display_net_path`,`free_type`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FreeBackgroundBean value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        if (value.getThumbUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getThumbUrl());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getThumbPath());
        }
        if (value.getDisplayUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDisplayUrl());
        }
        // The type is bound as a number with no null branch, unlike the six text columns above.
        stmt.bindLong(7, value.getType());
      }
    };
    // Deletion matches rows by free_net_path, not by free_id, so one bean removes every row that
    // shares its URL. A bean with a null URL binds NULL, and a SQL equality test against NULL is
    // never true, so it deletes nothing.
    this.__deletionAdapterOfFreeBackgroundBean = new EntityDeletionOrUpdateAdapter<FreeBackgroundBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `free_background_details` WHERE `free_net_path` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FreeBackgroundBean value) {
        if (value.getUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUrl());
        }
      }
    };
  }

  @Override
  public void insertAll(FreeBackgroundBean... themes) {
    // All beans go in under one transaction. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the whole batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFreeBackgroundBean.insert(themes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(FreeBackgroundBean theme) {
    // Same commit-or-roll-back pattern as insertAll, for a single bean.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFreeBackgroundBean.insert(theme);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBackgroundItems(List<FreeBackgroundBean> themes) {
    __db.beginTransaction();
    try {
      // The delete runs once per bean, and the surrounding transaction makes the list succeed or
      // fail as a whole. An empty list deletes nothing.
      __deletionAdapterOfFreeBackgroundBean.handleMultiple(themes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FreeBackgroundBean> loadBackgroundItems() {
    final String _sql = "SELECT * FROM free_background_details";
    // The query takes zero bind arguments. It comes from a pool and must be released, which the
    // finally block does even when mapping throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indices are resolved by name once, before the loop. A missing column makes
      // getColumnIndexOrThrow throw instead of reading the wrong field.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("free_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("free_name");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("free_net_path");
      final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("free_thumb_net_path");
      final int _cursorIndexOfThumbPath = _cursor.getColumnIndexOrThrow("free_thumb_sd_path");
      final int _cursorIndexOfDisplayUrl = _cursor.getColumnIndexOrThrow("free_display_net_path");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("free_type");
      // The list is presized from the row count. An empty table yields an empty list, never null.
      final List<FreeBackgroundBean> _result = new ArrayList<FreeBackgroundBean>(_cursor.getCount());
      // Each row becomes a fresh bean, and NULL text columns come back from getString as null.
      while(_cursor.moveToNext()) {
        final FreeBackgroundBean _item;
        _item = new FreeBackgroundBean();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final String _tmpThumbUrl;
        _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        _item.setThumbUrl(_tmpThumbUrl);
        final String _tmpThumbPath;
        _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
        _item.setThumbPath(_tmpThumbPath);
        final String _tmpDisplayUrl;
        _tmpDisplayUrl = _cursor.getString(_cursorIndexOfDisplayUrl);
        _item.setDisplayUrl(_tmpDisplayUrl);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FreeBackgroundBean> findBackgroundItemsById(String id) {
    // free_id is matched with equality, yet the result is a list, so zero, one or several rows may
    // come back.
    final String _sql = "SELECT * FROM free_background_details WHERE free_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and free_id = NULL matches no row, so the result is then an empty
    // list.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("free_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("free_name");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("free_net_path");
      final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("free_thumb_net_path");
      final int _cursorIndexOfThumbPath = _cursor.getColumnIndexOrThrow("free_thumb_sd_path");
      final int _cursorIndexOfDisplayUrl = _cursor.getColumnIndexOrThrow("free_display_net_path");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("free_type");
      // Row mapping here is identical to loadBackgroundItems, so a column change must be made in
      // both places.
      final List<FreeBackgroundBean> _result = new ArrayList<FreeBackgroundBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FreeBackgroundBean _item;
        _item = new FreeBackgroundBean();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final String _tmpThumbUrl;
        _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        _item.setThumbUrl(_tmpThumbUrl);
        final String _tmpThumbPath;
        _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
        _item.setThumbPath(_tmpThumbPath);
        final String _tmpDisplayUrl;
        _tmpDisplayUrl = _cursor.getString(_cursorIndexOfDisplayUrl);
        _item.setDisplayUrl(_tmpDisplayUrl);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(List<FreeBackgroundBean> bgItems) {
    __db.beginTransaction();
    try {
      // List form of the varargs insertAll, using the same single transaction for every item.
      __insertionAdapterOfFreeBackgroundBean.insert(bgItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
