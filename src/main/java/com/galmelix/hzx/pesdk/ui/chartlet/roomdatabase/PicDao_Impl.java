/*
 * Implements PicDao with fixed SQL on the Pic table, run through the shared RoomDatabase. The
 * constructor builds one adapter each for insert, delete and update. Every write method wraps its
 * adapter call in a transaction, so a thrown error rolls the write back. The list queries map each
 * cursor row to a new PicBean and, in finally, close the cursor and release the pooled statement;
 * getUserCursor instead returns its cursor still open.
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
public final class PicDao_Impl implements PicDao {
    // Shared by all three adapters and every query; the write methods begin and end their
    // transactions on it.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfPicBean;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPicBean;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfPicBean;

    public PicDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT key;
        // any other id is inserted as given, and OR ABORT makes a clash with an existing id fail
        // the statement. Example: a new bean with id 0 gets a fresh key, while a bean with id 7
        // throws a constraint error when row 7 already exists.
        this.__insertionAdapterOfPicBean = new EntityInsertionAdapter<PicBean>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `Pic`(`id`,`collectionName`,`pic`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PicBean value) {
                stmt.bindLong(1, value.getId());
                // Null fields are bound explicitly as SQL NULL instead of being passed to
                // bindString or bindBlob; the same pattern repeats for pic and in the update
                // adapter.
                if (value.getCollectionName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCollectionName());
                }
                if (value.getPic() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindBlob(3, value.getPic());
                }
            }
        };
        // Only the id is bound, so a bean with a matching id deletes the row whatever its other
        // fields hold; an id with no row deletes nothing and does not throw.
        this.__deletionAdapterOfPicBean = new EntityDeletionOrUpdateAdapter<PicBean>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Pic` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PicBean value) {
                stmt.bindLong(1, value.getId());
            }
        };
        // The id is bound both as the SET value and as the WHERE key, always from the same bean,
        // so a row never changes its key here; a bean whose id has no row updates nothing.
        this.__updateAdapterOfPicBean = new EntityDeletionOrUpdateAdapter<PicBean>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `Pic` SET `id` = ?,`collectionName` = ?,`pic` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PicBean value) {
                stmt.bindLong(1, value.getId());
                if (value.getCollectionName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCollectionName());
                }
                if (value.getPic() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindBlob(3, value.getPic());
                }
                stmt.bindLong(4, value.getId());
            }
        };
    }

    @Override
    public void insert(PicBean bean) {
        // endTransaction commits only if setTransactionSuccessful was reached, so an exception
        // from the adapter skips that call and the insert is rolled back; the generated key is not
        // written back to the bean.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfPicBean.insert(bean);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insert(List<PicBean> beans) {
        // All beans go in one transaction, so if any row aborts, for example on a duplicate
        // non-zero id, none of the list is kept.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfPicBean.insert(beans);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(PicBean bean) {
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfPicBean.handle(bean);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<PicBean> queryCollectionId(int id) {
        // collectionName has TEXT affinity, so SQLite compares the bound integer as text: an
        // argument of 3 matches rows whose collectionName is the string "3".
        final String _sql = "SELECT * FROM Pic WHERE collectionName = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = this.__db.query(_statement);
        try {
            // Column positions are looked up by name once before the loop; getColumnIndexOrThrow
            // throws if the result lacks one of them.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfCollectionName = _cursor.getColumnIndexOrThrow("collectionName");
            final int _cursorIndexOfPic = _cursor.getColumnIndexOrThrow("pic");
            // Presized to the row count; no matching rows gives an empty list, never null.
            final List<PicBean> _result = new ArrayList<PicBean>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final PicBean _item;
                final String _tmpCollectionName;
                _tmpCollectionName = _cursor.getString(_cursorIndexOfCollectionName);
                final byte[] _tmpPic;
                _tmpPic = _cursor.getBlob(_cursorIndexOfPic);
                // collectionName and pic go through the constructor and id through setId; NULL
                // columns come back as null from getString and getBlob.
                _item = new PicBean(_tmpCollectionName,_tmpPic);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on success and on error; after release the pooled statement must not be used
            // again.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PicBean> queryAll() {
        // No WHERE or ORDER BY: every row is returned, in whatever order SQLite yields.
        final String _sql = "SELECT * FROM Pic";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.__db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfCollectionName = _cursor.getColumnIndexOrThrow("collectionName");
            final int _cursorIndexOfPic = _cursor.getColumnIndexOrThrow("pic");
            final List<PicBean> _result = new ArrayList<PicBean>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final PicBean _item;
                final String _tmpCollectionName;
                _tmpCollectionName = _cursor.getString(_cursorIndexOfCollectionName);
                final byte[] _tmpPic;
                _tmpPic = _cursor.getBlob(_cursorIndexOfPic);
                _item = new PicBean(_tmpCollectionName,_tmpPic);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PicBean> queryId(int id) {
        // id is the primary key, so the list holds at most one bean, or none when the id is
        // absent.
        final String _sql = "SELECT * FROM Pic WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = this.__db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfCollectionName = _cursor.getColumnIndexOrThrow("collectionName");
            final int _cursorIndexOfPic = _cursor.getColumnIndexOrThrow("pic");
            final List<PicBean> _result = new ArrayList<PicBean>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final PicBean _item;
                final String _tmpCollectionName;
                _tmpCollectionName = _cursor.getString(_cursorIndexOfCollectionName);
                final byte[] _tmpPic;
                _tmpPic = _cursor.getBlob(_cursorIndexOfPic);
                _item = new PicBean(_tmpCollectionName,_tmpPic);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void update(PicBean bean) {
        // Same transaction pattern as insert; the updated-row count from handle is discarded, so a
        // missing row goes unreported.
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfPicBean.handle(bean);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public Cursor getUserCursor() {
        // Unlike the list queries, nothing is closed or released here: the caller owns the
        // returned cursor and must close it.
        final String _sql = "SELECT * FROM Pic";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.query(_statement);
    }
}
