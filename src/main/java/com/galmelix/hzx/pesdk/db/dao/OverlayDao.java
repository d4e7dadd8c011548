/*
 * Declares the operations on the overlay table for OverLayLut entries: replacing inserts, plus
 * updates and deletes of one bean, an array or a list, a lookup by id and a full read.
 * OverlayDao_Impl implements every method and keys updates and deletes on the id column.
 */
package com.galmelix.hzx.pesdk.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.galmelix.hzx.pesdk.ui.procedure.bean.OverLayLut;

import java.util.List;

@Dao
public interface OverlayDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(OverLayLut overLayLut);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(OverLayLut... overlays);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<OverLayLut> overlays);

    @Update
    void updateAll(OverLayLut... overlays);

    @Update
    void updateAll(List<OverLayLut> overlays);

    @Update
    void updateOverlayLut(OverLayLut overLayLut);

    @Delete
    void deleteAll(OverLayLut... overlays);

    @Delete
    void deleteAll(List<OverLayLut> overlays);

    @Delete
    void deleteOverlay(OverLayLut overLayLut);

    /**
     * Returns null when no row matches, as OverlayDao_Impl shows.
     */
    @Query("SELECT * FROM overlay WHERE id = :id")
    OverLayLut findOverlayLutById(int id);

    @Query("SELECT * FROM overlay")
    List<OverLayLut> findOverlays();

}
