/*
 * Runs the search-log SQL against the shared Room database. Inserts and deletes each use a
 * statement prepared once in the constructor and run inside their own transaction, so a failure
 * rolls back and each change is applied whole. Reads bind the account id into a pooled query, copy
 * every cursor row into a new SearchLogDbo, and release both cursor and query afterwards.
 */
package com.galmelix.art.cms.bean.db.search;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchLogDbDao_Impl implements SearchLogDbDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfSearchLogDbo;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSearchLog;

  public SearchLogDbDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchLogDbo = new EntityInsertionAdapter<SearchLogDbo>(__db) {
      // nullif turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id. For
      // example, id 0 inserts a new row, while id 5 replaces the row whose id is 5.
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `search_log`(`id`,`cmsUid`,`content`,`timestamp`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchLogDbo value) {
        stmt.bindLong(1, value.id);
        if (value.cmsUid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.cmsUid);
        }
        if (value.content == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.content);
        }
        stmt.bindLong(4, value.timestamp);
      }
    };
    this.__preparedStmtOfDeleteSearchLog = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = " delete from SEARCH_LOG where cmsUid = ? ";
        return _query;
      }
    };
  }

  @Override
  public void addSearchLog(SearchLogDbo logDbo) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchLogDbo.insert(logDbo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSearchLog(String cmsUid) {
    // The shared statement is acquired before the transaction and released in finally, so it goes
    // back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSearchLog.acquire();
    __db.beginTransaction();
    try {
      // A null id binds NULL, so the WHERE test is never true and nothing is deleted.
      if (cmsUid == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, cmsUid);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSearchLog.release(_stmt);
    }
  }

  @Override
  public List<SearchLogDbo> getSearchLog(String cmsUid) {
    final String _sql = "select * from SEARCH_LOG where cmsUid = ? order by timestamp desc";
    // Takes a pooled query sized for one bind argument; the release in finally returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (cmsUid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, cmsUid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCmsUid = _cursor.getColumnIndexOrThrow("cmsUid");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      // Pre-sizes the list to the row count; an empty cursor yields an empty list, never null.
      final List<SearchLogDbo> _result = new ArrayList<SearchLogDbo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchLogDbo _item;
        _item = new SearchLogDbo();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.cmsUid = _cursor.getString(_cursorIndexOfCmsUid);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
