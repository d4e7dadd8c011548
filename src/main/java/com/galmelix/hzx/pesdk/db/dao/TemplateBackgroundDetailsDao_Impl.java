/*
 * Implements TemplateBackgroundDetailsDao over Room with three adapters built once:
 * insert-or-replace, delete and update, all bound through bindAll or bindString. Delete and update
 * find a row by its origin_net_path, so that value is the row's identity for writes. Each write
 * method wraps its adapter call in a transaction, so a list commits or rolls back as a whole. The
 * group query reads the whole cursor into new beans.
 */
package com.galmelix.hzx.pesdk.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galmelix.hzx.pesdk.bean.STNetworkBackgroundBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation for template_background_details. Rows are keyed by origin_net_path.
 */
public final class TemplateBackgroundDetailsDao_Impl implements TemplateBackgroundDetailsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfSTNetworkBackgroundBean;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSTNetworkBackgroundBean;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSTNetworkBackgroundBean;

  public TemplateBackgroundDetailsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSTNetworkBackgroundBean = new EntityInsertionAdapter<STNetworkBackgroundBean>(__db) {
      @Override
      public String createQuery() {
        // Bind positions 1 to 9 come from bindAll and follow this column order; on a key clash the
        // old row is replaced.
        return "INSERT OR REPLACE INTO `template_background_details`(`name`,`background_details_id`,`background_group_id`,`origin_net_path`,`sd_path`,`sd_thumb_path`,`thumb_path`,`size_path`,`sd_sizing_path`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, STNetworkBackgroundBean value) {
        bindAll(stmt, value);
      }
    };
    this.__deletionAdapterOfSTNetworkBackgroundBean = new EntityDeletionOrUpdateAdapter<STNetworkBackgroundBean>(__db) {
      @Override
      public String createQuery() {
        // Only the bean's path is bound; its other fields play no part in choosing the row to
        // remove.
        return "DELETE FROM `template_background_details` WHERE `origin_net_path` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, STNetworkBackgroundBean value) {
        bindString(stmt, 1, value.getPath());
      }
    };
    this.__updateAdapterOfSTNetworkBackgroundBean = new EntityDeletionOrUpdateAdapter<STNetworkBackgroundBean>(__db) {
      @Override
      public String createQuery() {
        // Slots 1 to 9 set every column through bindAll, and slot 10 picks the row. Because
        // origin_net_path is both set and matched from the same getPath value, an update never
        // changes a row's path. OR ABORT makes a constraint clash abort the statement and throw.
        return "UPDATE OR ABORT `template_background_details` SET `name` = ?,`background_details_id` = ?,`background_group_id` = ?,`origin_net_path` = ?,`sd_path` = ?,`sd_thumb_path` = ?,`thumb_path` = ?,`size_path` = ?,`sd_sizing_path` = ? WHERE `origin_net_path` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, STNetworkBackgroundBean value) {
        bindAll(stmt, value);
        // Slot 10 is the WHERE key, bound after the nine SET values.
        bindString(stmt, 10, value.getPath());
      }
    };
  }

  /**
   * Shared by insert and update so that both bind in the same order. Several names cross over,
   * such as getImageRes filling sd_path and getSizingPath filling size_path;
   * findBackgroundItemsByGroupId reads each column back into the same field.
   */
  private static void bindAll(SupportSQLiteStatement stmt, STNetworkBackgroundBean value) {
    bindString(stmt, 1, value.getTagName());
    bindString(stmt, 2, value.getId());
    bindString(stmt, 3, value.getGroupId());
    bindString(stmt, 4, value.getPath());
    bindString(stmt, 5, value.getImageRes());
    bindString(stmt, 6, value.getThumbNailRes());
    bindString(stmt, 7, value.getThumbnailPath());
    bindString(stmt, 8, value.getSizingPath());
    bindString(stmt, 9, value.getSizingRes());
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
  public void insertAll(List<STNetworkBackgroundBean> backgroundBeans) {
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction; an exception on any row rolls back the rows
      // already written.
      __insertionAdapterOfSTNetworkBackgroundBean.insert(backgroundBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBackgroundItems(List<STNetworkBackgroundBean> backgroundBeans) {
    __db.beginTransaction();
    try {
      // handleMultiple deletes bean by bean inside this one transaction.
      __deletionAdapterOfSTNetworkBackgroundBean.handleMultiple(backgroundBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateBackgroundItem(STNetworkBackgroundBean backgroundBean) {
    __db.beginTransaction();
    try {
      // If the update aborts, it throws before the success mark, so endTransaction rolls it back.
      __updateAdapterOfSTNetworkBackgroundBean.handle(backgroundBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<STNetworkBackgroundBean> findBackgroundItemsByGroupId(String groupId) {
    final String _sql = "SELECT * FROM template_background_details WHERE background_group_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null group binds SQL NULL, and `= NULL` matches no row, so the result is an empty list.
    if (groupId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, groupId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTagName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("background_details_id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("background_group_id");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("origin_net_path");
      final int _cursorIndexOfImageRes = _cursor.getColumnIndexOrThrow("sd_path");
      final int _cursorIndexOfThumbNailRes = _cursor.getColumnIndexOrThrow("sd_thumb_path");
      final int _cursorIndexOfThumbnailPath = _cursor.getColumnIndexOrThrow("thumb_path");
      final int _cursorIndexOfSizingPath = _cursor.getColumnIndexOrThrow("size_path");
      final int _cursorIndexOfSizingRes = _cursor.getColumnIndexOrThrow("sd_sizing_path");
      // getCount only presizes the list.
      final List<STNetworkBackgroundBean> _result = new ArrayList<STNetworkBackgroundBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final STNetworkBackgroundBean _item = new STNetworkBackgroundBean();
        _item.setTagName(_cursor.getString(_cursorIndexOfTagName));
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
        _item.setPath(_cursor.getString(_cursorIndexOfPath));
        _item.setImageRes(_cursor.getString(_cursorIndexOfImageRes));
        _item.setThumbNailRes(_cursor.getString(_cursorIndexOfThumbNailRes));
        _item.setThumbnailPath(_cursor.getString(_cursorIndexOfThumbnailPath));
        _item.setSizingPath(_cursor.getString(_cursorIndexOfSizingPath));
        _item.setSizingRes(_cursor.getString(_cursorIndexOfSizingRes));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // release returns the pooled query after the cursor closes; it sits in finally so an
      // exception cannot skip it.
      _statement.release();
    }
  }
}
