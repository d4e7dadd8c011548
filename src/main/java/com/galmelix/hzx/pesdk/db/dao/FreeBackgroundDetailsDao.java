/*
 * Declares the data access operations for free_background_details rows: deleting a list,
 * insert-or-replace of one bean, varargs or a list, and reads of all rows or of those with a given
 * free_id.
 */
package com.galmelix.hzx.pesdk.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.galmelix.hzx.pesdk.bean.FreeBackgroundBean;

import java.util.List;

@Dao
public interface FreeBackgroundDetailsDao {
    @Delete
    void deleteBackgroundItems(List<FreeBackgroundBean> freeBackgroundBean);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FreeBackgroundBean freeBackgroundBean);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(FreeBackgroundBean... freeBackgroundBean);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<FreeBackgroundBean> freeBackgroundBean);

    @Query("SELECT * FROM free_background_details")
    List<FreeBackgroundBean> loadBackgroundItems();

    /**
     * Takes a String id compared with free_id and returns a list, which may hold several rows or
     * none.
     */
    @Query("SELECT * FROM free_background_details WHERE free_id = :id")
    List<FreeBackgroundBean> findBackgroundItemsById(String id);
}
