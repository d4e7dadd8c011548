/*
 * Implements FilterGroupDao against a RoomDatabase, mapping FilterGroupBean objects to and from
 * the four columns of filter_group. The constructor prepares insert-or-replace, delete and update
 * adapters keyed on group_id, and each write method runs one of them inside its own transaction,
 * committing only after it returns. loadFilterGroup reads every row through a pooled query and
 * cursor into new beans.
 */
package com.galmelix.hzx.pesdk.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galmelix.hzx.pesdk.ui.procedure.bean.FilterGroupBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FilterGroupDao_Impl implements FilterGroupDao {
  private final RoomDatabase __db;

  // Binds group_id, group_name, viewType and baseTag, in that order, to the INSERT OR REPLACE
  // placeholders.
  private final EntityInsertionAdapter __insertionAdapterOfFilterGroupBean;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFilterGroupBean;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfFilterGroupBean;

  public FilterGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFilterGroupBean = new EntityInsertionAdapter<FilterGroupBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `filter_group`(`group_id`,`group_name`,`viewType`,`baseTag`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FilterGroupBean value) {
        stmt.bindLong(1, value.getFilterGroupId());
        // A null name or baseTag is written as SQL NULL; the id and viewType are bound without a
        // null check.
        if (value.getFilterGroupName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFilterGroupName());
        }
        stmt.bindLong(3, value.getViewType());
        if (value.getBaseTag() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBaseTag());
        }
      }
    };
    this.__deletionAdapterOfFilterGroupBean = new EntityDeletionOrUpdateAdapter<FilterGroupBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `filter_group` WHERE `group_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FilterGroupBean value) {
        // Only the group id is read from the bean, because the DELETE has a single placeholder.
        stmt.bindLong(1, value.getFilterGroupId());
      }
    };
    this.__updateAdapterOfFilterGroupBean = new EntityDeletionOrUpdateAdapter<FilterGroupBean>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `filter_group` SET `group_id` = ?,`group_name` = ?,`viewType` = ?,`baseTag` = ? WHERE `group_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FilterGroupBean value) {
        stmt.bindLong(1, value.getFilterGroupId());
        if (value.getFilterGroupName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFilterGroupName());
        }
        stmt.bindLong(3, value.getViewType());
        if (value.getBaseTag() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBaseTag());
        }
        // group_id fills both placeholder 1 and placeholder 5, so the update rewrites the other
        // three columns of the matching row and keeps the key; for id 3 it sets group_id to 3
        // where group_id is 3.
        stmt.bindLong(5, value.getFilterGroupId());
      }
    };
  }

  @Override
  public void delete(FilterGroupBean filter) {
    __db.beginTransaction();
    try {
      // If handle throws, the transaction is never marked successful and endTransaction rolls it
      // back.
      __deletionAdapterOfFilterGroupBean.handle(filter);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFilterGroups(FilterGroupBean... filterGroups) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfFilterGroupBean.handleMultiple(filterGroups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(FilterGroupBean filterGroup) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfFilterGroupBean.insert(filterGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(FilterGroupBean... filterGroups) {
    __db.beginTransaction();
    try {
      // All groups in the array are inserted in one transaction, so one failure undoes the rest.
      __insertionAdapterOfFilterGroupBean.insert(filterGroups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FilterGroupBean> loadFilterGroup() {
    final String _sql = "SELECT * FROM filter_group";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are found once before the loop; a missing column makes getColumnIndexOrThrow throw
      // before any row is mapped.
      final int _cursorIndexOfFilterGroupId = _cursor.getColumnIndexOrThrow("group_id");
      final int _cursorIndexOfFilterGroupName = _cursor.getColumnIndexOrThrow("group_name");
      final int _cursorIndexOfViewType = _cursor.getColumnIndexOrThrow("viewType");
      final int _cursorIndexOfBaseTag = _cursor.getColumnIndexOrThrow("baseTag");
      // Presized to the row count; an empty table gives an empty list.
      final List<FilterGroupBean> _result = new ArrayList<FilterGroupBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FilterGroupBean _item;
        _item = new FilterGroupBean();
        _item.setFilterGroupId(_cursor.getInt(_cursorIndexOfFilterGroupId));
        _item.setFilterGroupName(_cursor.getString(_cursorIndexOfFilterGroupName));
        _item.setViewType(_cursor.getInt(_cursorIndexOfViewType));
        _item.setBaseTag(_cursor.getString(_cursorIndexOfBaseTag));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateFilterGroups(FilterGroupBean... filters) {
    __db.beginTransaction();
    try {
      // The updates commit together, and a bean whose id matches no row leaves the table as it
      // was.
      __updateAdapterOfFilterGroupBean.handleMultiple(filters);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFilterGroups(List<FilterGroupBean> filterGroups) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfFilterGroupBean.handleMultiple(filterGroups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<FilterGroupBean> filterGroups) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfFilterGroupBean.insert(filterGroups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFilterGroups(List<FilterGroupBean> filters) {
    __db.beginTransaction();
    try {
      __updateAdapterOfFilterGroupBean.handleMultiple(filters);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
