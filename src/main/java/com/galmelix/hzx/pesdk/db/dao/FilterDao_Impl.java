/*
 * Implements FilterDao against a RoomDatabase by turning FilterBean objects into SQL on the filter
 * table and back. The constructor builds three statement adapters, for insert-or-replace, delete
 * and update, and each write method runs one of them inside its own transaction, committing only
 * after the adapter returns. Read methods bind their argument into a pooled query, open a cursor,
 * resolve the column indexes once and copy each row into a new FilterBean. The bind order in the
 * adapters and the column names in the readers must both follow the table's eleven columns.
 */
package com.galmelix.hzx.pesdk.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galmelix.hzx.pesdk.ui.procedure.bean.FilterBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FilterDao_Impl implements FilterDao {
  // Shared by the adapters and the queries; every write opens its transaction here and every read
  // gets its cursor from it.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement and is reused for single beans, arrays and lists.
  private final EntityInsertionAdapter __insertionAdapterOfFilterBean;

  // Deletes by filter_id alone, so no other bean field is read for a delete.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFilterBean;

  // Rewrites every column of the row whose filter_id equals the bean's id.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfFilterBean;

  public FilterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFilterBean = new EntityInsertionAdapter<FilterBean>(__db) {
      @Override
      public String createQuery() {
        // Placeholders are filled by position, so the bind calls below must keep the same order as
        // this column list.
        return "INSERT OR REPLACE INTO `filter`(`filter_id`,`filter_group_id`,`filter_name`,`thumbnail`,`lut`,`mixied`,`smoothing`,`overlayId`,`overlayIntension`,`viewType`,`baseTag`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FilterBean value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getGroupId());
        // Only the name, thumbnail, lut and baseTag values are null-checked; a null one is written
        // as SQL NULL.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, value.getThumbnail());
        }
        if (value.getLut() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindBlob(5, value.getLut());
        }
        // Float values are widened to double for binding and read back with getFloat, so a value
        // such as 0.75f comes back unchanged.
        stmt.bindDouble(6, value.getMixied());
        stmt.bindDouble(7, value.getSmoothing());
        stmt.bindLong(8, value.getOverlayId());
        stmt.bindDouble(9, value.getOverlayIntension());
        stmt.bindLong(10, value.getViewType());
        if (value.getBaseTag() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getBaseTag());
        }
      }
    };
    this.__deletionAdapterOfFilterBean = new EntityDeletionOrUpdateAdapter<FilterBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `filter` WHERE `filter_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FilterBean value) {
        // Binds only the id, to fill the single placeholder in the DELETE.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfFilterBean = new EntityDeletionOrUpdateAdapter<FilterBean>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint violation; the exception reaches the
        // calling method, whose transaction then rolls back.
        return "UPDATE OR ABORT `filter` SET `filter_id` = ?,`filter_group_id` = ?,`filter_name` = ?,`thumbnail` = ?,`lut` = ?,`mixied` = ?,`smoothing` = ?,`overlayId` = ?,`overlayIntension` = ?,`viewType` = ?,`baseTag` = ? WHERE `filter_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FilterBean value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getGroupId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, value.getThumbnail());
        }
        if (value.getLut() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindBlob(5, value.getLut());
        }
        stmt.bindDouble(6, value.getMixied());
        stmt.bindDouble(7, value.getSmoothing());
        stmt.bindLong(8, value.getOverlayId());
        stmt.bindDouble(9, value.getOverlayIntension());
        stmt.bindLong(10, value.getViewType());
        if (value.getBaseTag() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getBaseTag());
        }
        // The id is bound twice: placeholder 1 rewrites filter_id and placeholder 12 picks the
        // row, so a bean with id 7 sets filter_id to 7 where filter_id is 7 and the key never
        // changes. A bean whose id matches no row updates nothing.
        stmt.bindLong(12, value.getId());
      }
    };
  }

  @Override
  public void deleteFilter(FilterBean filter) {
    // If handle throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the delete back.
    __db.beginTransaction();
    try {
      __deletionAdapterOfFilterBean.handle(filter);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFilters(FilterBean... filters) {
    __db.beginTransaction();
    try {
      // Every delete in the array shares one transaction, so on an exception none of them is kept.
      __deletionAdapterOfFilterBean.handleMultiple(filters);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public FilterBean findFilterById(int id) {
    final String _sql = "SELECT * FROM filter WHERE filter_id = ?";
    // Acquired with one argument slot; the filter id fills it as a long at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up once by name before any row is read; getColumnIndexOrThrow fails at
      // once if the result lacks an expected column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("filter_id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("filter_group_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("filter_name");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
      final int _cursorIndexOfLut = _cursor.getColumnIndexOrThrow("lut");
      final int _cursorIndexOfMixied = _cursor.getColumnIndexOrThrow("mixied");
      final int _cursorIndexOfSmoothing = _cursor.getColumnIndexOrThrow("smoothing");
      final int _cursorIndexOfOverlayId = _cursor.getColumnIndexOrThrow("overlayId");
      final int _cursorIndexOfOverlayIntension = _cursor.getColumnIndexOrThrow("overlayIntension");
      final int _cursorIndexOfViewType = _cursor.getColumnIndexOrThrow("viewType");
      final int _cursorIndexOfBaseTag = _cursor.getColumnIndexOrThrow("baseTag");
      final FilterBean _result;
      // Only the first row is mapped and any further rows are ignored; when nothing matches, the
      // method returns null rather than throwing.
      if(_cursor.moveToFirst()) {
        _result = new FilterBean();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setGroupId(_cursor.getInt(_cursorIndexOfGroupId));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setThumbnail(_cursor.getBlob(_cursorIndexOfThumbnail));
        _result.setLut(_cursor.getBlob(_cursorIndexOfLut));
        _result.setMixied(_cursor.getFloat(_cursorIndexOfMixied));
        _result.setSmoothing(_cursor.getFloat(_cursorIndexOfSmoothing));
        _result.setOverlayId(_cursor.getInt(_cursorIndexOfOverlayId));
        _result.setOverlayIntension(_cursor.getFloat(_cursorIndexOfOverlayIntension));
        _result.setViewType(_cursor.getInt(_cursorIndexOfViewType));
        _result.setBaseTag(_cursor.getString(_cursorIndexOfBaseTag));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even when a column lookup or a getter
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FilterBean> findFiltersById(int id) {
    final String _sql = "SELECT * FROM filter WHERE filter_group_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The group id is bound here, not a filter id, so every filter of that group is returned.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("filter_id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("filter_group_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("filter_name");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
      final int _cursorIndexOfLut = _cursor.getColumnIndexOrThrow("lut");
      final int _cursorIndexOfMixied = _cursor.getColumnIndexOrThrow("mixied");
      final int _cursorIndexOfSmoothing = _cursor.getColumnIndexOrThrow("smoothing");
      final int _cursorIndexOfOverlayId = _cursor.getColumnIndexOrThrow("overlayId");
      final int _cursorIndexOfOverlayIntension = _cursor.getColumnIndexOrThrow("overlayIntension");
      final int _cursorIndexOfViewType = _cursor.getColumnIndexOrThrow("viewType");
      final int _cursorIndexOfBaseTag = _cursor.getColumnIndexOrThrow("baseTag");
      // Presized to the row count; a group with no filters gives an empty list, not null.
      final List<FilterBean> _result = new ArrayList<FilterBean>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once.
      while (_cursor.moveToNext()) {
        final FilterBean _item;
        _item = new FilterBean();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setGroupId(_cursor.getInt(_cursorIndexOfGroupId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setThumbnail(_cursor.getBlob(_cursorIndexOfThumbnail));
        _item.setLut(_cursor.getBlob(_cursorIndexOfLut));
        _item.setMixied(_cursor.getFloat(_cursorIndexOfMixied));
        _item.setSmoothing(_cursor.getFloat(_cursorIndexOfSmoothing));
        _item.setOverlayId(_cursor.getInt(_cursorIndexOfOverlayId));
        _item.setOverlayIntension(_cursor.getFloat(_cursorIndexOfOverlayIntension));
        _item.setViewType(_cursor.getInt(_cursorIndexOfViewType));
        _item.setBaseTag(_cursor.getString(_cursorIndexOfBaseTag));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(FilterBean filter) {
    __db.beginTransaction();
    try {
      // Commits only after the insert succeeds; a failure leaves the table as it was.
      __insertionAdapterOfFilterBean.insert(filter);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(FilterBean... filters) {
    __db.beginTransaction();
    try {
      // The whole array is written in one transaction, so a failure on any element also undoes the
      // earlier ones.
      __insertionAdapterOfFilterBean.insert(filters);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FilterBean> loadFilters() {
    final String _sql = "SELECT * FROM filter";
    // No argument slots, because this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("filter_id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("filter_group_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("filter_name");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
      final int _cursorIndexOfLut = _cursor.getColumnIndexOrThrow("lut");
      final int _cursorIndexOfMixied = _cursor.getColumnIndexOrThrow("mixied");
      final int _cursorIndexOfSmoothing = _cursor.getColumnIndexOrThrow("smoothing");
      final int _cursorIndexOfOverlayId = _cursor.getColumnIndexOrThrow("overlayId");
      final int _cursorIndexOfOverlayIntension = _cursor.getColumnIndexOrThrow("overlayIntension");
      final int _cursorIndexOfViewType = _cursor.getColumnIndexOrThrow("viewType");
      final int _cursorIndexOfBaseTag = _cursor.getColumnIndexOrThrow("baseTag");
      // An empty table yields an empty list.
      final List<FilterBean> _result = new ArrayList<FilterBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FilterBean _item;
        _item = new FilterBean();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setGroupId(_cursor.getInt(_cursorIndexOfGroupId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setThumbnail(_cursor.getBlob(_cursorIndexOfThumbnail));
        _item.setLut(_cursor.getBlob(_cursorIndexOfLut));
        _item.setMixied(_cursor.getFloat(_cursorIndexOfMixied));
        _item.setSmoothing(_cursor.getFloat(_cursorIndexOfSmoothing));
        _item.setOverlayId(_cursor.getInt(_cursorIndexOfOverlayId));
        _item.setOverlayIntension(_cursor.getFloat(_cursorIndexOfOverlayIntension));
        _item.setViewType(_cursor.getInt(_cursorIndexOfViewType));
        _item.setBaseTag(_cursor.getString(_cursorIndexOfBaseTag));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateFilter(FilterBean filter) {
    __db.beginTransaction();
    try {
      // The row count returned by handle is discarded, so the caller cannot tell whether any row
      // matched the id.
      __updateAdapterOfFilterBean.handle(filter);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFilters(FilterBean... filters) {
    __db.beginTransaction();
    try {
      // All updates commit together or, if one throws, none of them does.
      __updateAdapterOfFilterBean.handleMultiple(filters);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFilters(List<FilterBean> filters) {
    __db.beginTransaction();
    try {
      // Same as the array form: the whole list is deleted in one transaction.
      __deletionAdapterOfFilterBean.handleMultiple(filters);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<FilterBean> filters) {
    __db.beginTransaction();
    try {
      // The list is inserted in one transaction; one failing element rolls back all of them.
      __insertionAdapterOfFilterBean.insert(filters);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFilter(List<FilterBean> filters) {
    __db.beginTransaction();
    try {
      // Each bean updates the row with its own id, and the list is committed as a single
      // transaction.
      __updateAdapterOfFilterBean.handleMultiple(filters);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
