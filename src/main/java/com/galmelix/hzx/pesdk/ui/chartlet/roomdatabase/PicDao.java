/*
 * Declares the Room operations on the Pic table: listing all pictures as beans or as a raw Cursor,
 * looking rows up by id or by collection name, and inserting, updating and deleting PicBean rows.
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
public interface PicDao {
    @Query("SELECT * FROM Pic")
    List<PicBean> queryAll();

    /**
     * Returns an open cursor that the caller must close.
     */
    @Query("SELECT * FROM Pic")
    Cursor getUserCursor();

    /**
     * Returns a list even though id is the primary key, so a match gives one element and a miss
     * gives an empty list.
     */
    @Query("SELECT * FROM Pic WHERE id = :id")
    List<PicBean> queryId(int id);

    @Query("SELECT * FROM Pic WHERE collectionName = :collectionName")
    List<PicBean> queryCollectionId(int collectionName);

    @Insert
    void insert(PicBean picBean);

    @Insert
    void insert(List<PicBean> picBeans);

    @Update
    void update(PicBean picBean);

    @Delete
    void delete(PicBean picBean);
}
