/*
 * Implements TemplateBackgroundGroupDao over Room with one insert-or-replace adapter and one
 * delete adapter keyed by background_group_id, both built once and reused. Each write call runs
 * inside its own transaction, so a list is applied all or nothing. loadBackgroundItems reads every
 * row into new beans.
 */
package com.galmelix.hzx.pesdk.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galmelix.hzx.pesdk.bean.STBackgroundBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation for template_background_group. Rows are keyed by background_group_id.
 */
public final class TemplateBackgroundGroupDao_Impl implements TemplateBackgroundGroupDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfSTBackgroundBean;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSTBackgroundBean;

  public TemplateBackgroundGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSTBackgroundBean = new EntityInsertionAdapter<STBackgroundBean>(__db) {
      @Override
      public String createQuery() {
        // On a key clash the old category row is replaced; the five bind positions below follow
        // this column order.
        return "INSERT OR REPLACE INTO `template_background_group`(`name`,`sd_path`,`background_group_id`,`order_number`,`thumb_path`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, STBackgroundBean value) {
        bindString(stmt, 1, value.getTagName());
        // The bean's image uri is stored in sd_path and its bg path in thumb_path, which is how
        // loadBackgroundItems reads them back.
        bindString(stmt, 2, value.getImageUri());
        bindString(stmt, 3, value.getId());
        // The order number is stored as text, like every column of this table.
        bindString(stmt, 4, value.getOrderNo());
        bindString(stmt, 5, value.getBgPath());
      }
    };
    this.__deletionAdapterOfSTBackgroundBean = new EntityDeletionOrUpdateAdapter<STBackgroundBean>(__db) {
      @Override
      public String createQuery() {
        // Only the group id is bound; a bean with a null id binds NULL and deletes nothing.
        return "DELETE FROM `template_background_group` WHERE `background_group_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, STBackgroundBean value) {
        bindString(stmt, 1, value.getId());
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
  public void insertAll(List<STBackgroundBean> backgroundBeans) {
    __db.beginTransaction();
    try {
      // All rows are inserted in one transaction; an exception on any row rolls back the rest.
      __insertionAdapterOfSTBackgroundBean.insert(backgroundBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBackgroundItems(List<STBackgroundBean> backgroundBeans) {
    __db.beginTransaction();
    try {
      // handleMultiple deletes bean by bean inside this one transaction.
      __deletionAdapterOfSTBackgroundBean.handleMultiple(backgroundBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<STBackgroundBean> loadBackgroundItems() {
    final String _sql = "SELECT * FROM template_background_group";
    // Takes no arguments, so every row comes back in SQLite's order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTagName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfImageUri = _cursor.getColumnIndexOrThrow("sd_path");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("background_group_id");
      final int _cursorIndexOfOrderNo = _cursor.getColumnIndexOrThrow("order_number");
      final int _cursorIndexOfBgPath = _cursor.getColumnIndexOrThrow("thumb_path");
      final List<STBackgroundBean> _result = new ArrayList<STBackgroundBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final STBackgroundBean _item = new STBackgroundBean();
        _item.setTagName(_cursor.getString(_cursorIndexOfTagName));
        _item.setImageUri(_cursor.getString(_cursorIndexOfImageUri));
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setOrderNo(_cursor.getString(_cursorIndexOfOrderNo));
        _item.setBgPath(_cursor.getString(_cursorIndexOfBgPath));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // release returns the pooled query after the cursor closes, even when reading throws.
      _statement.release();
    }
  }
}
