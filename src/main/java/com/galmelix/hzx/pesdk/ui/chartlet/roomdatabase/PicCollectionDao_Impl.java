/*
 * Implements PicCollectionDao on a RoomDatabase. The constructor builds three statement adapters,
 * for insert, delete and update, each pairing an SQL string with a bind step that copies a bean's
 * id and name into numbered parameters. Every write runs its adapter inside a transaction that is
 * marked successful only if the adapter returns, so an exception rolls the change back. The read
 * methods acquire a RoomSQLiteQuery, bind any argument, run it and map rows to PicCollectionBean
 * through the id and name columns. All of them except getUserCursor close the cursor and release
 * the statement before returning.
 */
package com.galmelix.hzx.pesdk.ui.chartlet.roomdatabase;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PicCollectionDao_Impl implements PicCollectionDao {
  // Shared database handle through which every statement and transaction runs.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPicCollectionBean;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPicCollectionBean;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPicCollectionBean;

  public PicCollectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPicCollectionBean = new EntityInsertionAdapter<PicCollectionBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new bean with id 0 gets a fresh id from
        // SQLite while a non-zero id is inserted as given; OR ABORT makes a duplicate id fail the
        // statement.
        return "INSERT OR ABORT INTO `PicCollection`(`id`,`name`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PicCollectionBean value) {
        stmt.bindLong(1, value.getId());
        // A null name is bound explicitly as SQL NULL rather than passed to bindString.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
    this.__deletionAdapterOfPicCollectionBean = new EntityDeletionOrUpdateAdapter<PicCollectionBean>(__db) {
      @Override
      public String createQuery() {
        // Deletes by primary key only and ignores the name, so a bean whose id matches no row
        // removes nothing.
        return "DELETE FROM `PicCollection` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PicCollectionBean value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfPicCollectionBean = new EntityDeletionOrUpdateAdapter<PicCollectionBean>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 and 3 are both the id, so only the name really changes: a bean with id 5
        // and name "A" runs SET id = 5, name = 'A' WHERE id = 5.
        return "UPDATE OR ABORT `PicCollection` SET `id` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PicCollectionBean value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getId());
      }
    };
  }

  @Override
  public void insert(PicCollectionBean collectionBean) {
    // beginTransaction sits before the try and endTransaction in finally, so if the insert throws,
    // setTransactionSuccessful is skipped and ending the transaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPicCollectionBean.insert(collectionBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<PicCollectionBean> collectionBeans) {
    __db.beginTransaction();
    try {
      // The whole list shares one transaction, so a failure on any bean, such as a duplicate id on
      // the third of five, leaves none of them stored.
      __insertionAdapterOfPicCollectionBean.insert(collectionBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PicCollectionBean collectionBean) {
    __db.beginTransaction();
    try {
      // Deletes the row with this bean's id; finding zero matching rows is not treated as an
      // error.
      __deletionAdapterOfPicCollectionBean.handle(collectionBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(PicCollectionBean collectionBean) {
    __db.beginTransaction();
    try {
      __updateAdapterOfPicCollectionBean.handle(collectionBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor getUserCursor() {
    final String _sql = "SELECT * FROM PicCollection";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cursor is returned open and the statement is not released here; the caller owns the
    // cursor and must close it.
    final Cursor _cursor = __db.query(_statement);
    return _cursor;
  }

  @Override
  public List<PicCollectionBean> query() {
    final String _sql = "SELECT * FROM PicCollection";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once by name, and a missing column throws instead of a wrong
      // column being read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // Presized to the row count; an empty table gives an empty list, not null.
      final List<PicCollectionBean> _result = new ArrayList<PicCollectionBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        // The name goes in through the constructor and the id through setId afterwards.
        final PicCollectionBean _item = new PicCollectionBean(_tmpName);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is always closed and the pooled statement
      // returned.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PicCollectionBean query(int id) {
    final String _sql = "SELECT * FROM PicCollection WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final PicCollectionBean _result;
      // A false moveToFirst means no row matched and the result is null; on a match only the first
      // row is read.
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result = new PicCollectionBean(_tmpName);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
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
  public PicCollectionBean query(String name) {
    final String _sql = "SELECT * FROM PicCollection WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds SQL NULL, and since name = NULL is never true in SQL, the query finds no
    // row and returns null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final PicCollectionBean _result;
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result = new PicCollectionBean(_tmpName);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
