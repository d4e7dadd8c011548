/*
 * Declares the data access operations for filter_group rows: delete, insert-or-replace and update
 * for one bean, varargs or a list, plus a read of every group.
 */
package com.galmelix.hzx.pesdk.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.galmelix.hzx.pesdk.ui.procedure.bean.FilterGroupBean;

import java.util.List;

@Dao
public interface FilterGroupDao {
    @Delete
    void delete(FilterGroupBean filter);

    @Delete
    void deleteFilterGroups(FilterGroupBean... filterGroups);

    @Delete
    void deleteFilterGroups(List<FilterGroupBean> filterGroups);

    /**
     * REPLACE overwrites a conflicting stored row instead of making the insert fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FilterGroupBean filterGroup);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(FilterGroupBean... filterGroups);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<FilterGroupBean> filterGroups);

    @Query("SELECT * FROM filter_group")
    List<FilterGroupBean> loadFilterGroup();

    /**
     * Each bean is matched by its group id; a bean with no stored row changes nothing.
     */
    @Update
    void updateFilterGroups(FilterGroupBean... filters);

    @Update
    void updateFilterGroups(List<FilterGroupBean> filters);
}
