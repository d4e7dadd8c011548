/*
 * Declares the Room operations on the PicCollection table: listing every collection as beans or as
 * a raw Cursor, finding one by id or by name, and inserting, updating and deleting beans.
 */
package com.galmelix.hzx.pesdk.ui.chartlet.roomdatabase;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface PicCollectionDao {
    @Query("SELECT * FROM PicCollection")
    List<PicCollectionBean> query();

    /**
     * Returns rows unconverted and left open, so the caller must close the cursor.
     */
    @Query("SELECT * FROM PicCollection")
    Cursor getUserCursor();

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM PicCollection WHERE id = :id")
    PicCollectionBean query(int id);

    /**
     * Returns null when nothing matches; if several rows share the name, only the first one
     * returned is mapped.
     */
    @Query("SELECT * FROM PicCollection WHERE name = :name")
    PicCollectionBean query(String name);

    /**
     * With the default conflict strategy, inserting an id that already exists aborts the
     * statement.
     */
    @Insert
    void insert(PicCollectionBean collectionBean);

    @Insert
    void insert(List<PicCollectionBean> collectionBeans);

    @Update
    void update(PicCollectionBean collectionBean);

    @Delete
    void delete(PicCollectionBean collectionBean);
}
