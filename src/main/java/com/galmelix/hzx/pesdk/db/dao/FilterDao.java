/*
 * Declares the data access operations for filter rows: delete, insert-or-replace and update for
 * one bean, varargs or a list, plus reads of all rows, one row by id, or one group's rows.
 */
package com.galmelix.hzx.pesdk.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.galmelix.hzx.pesdk.ui.procedure.bean.FilterBean;

import java.util.List;

@Dao
public interface FilterDao {

    @Delete
    void deleteFilter(FilterBean filter);

    @Delete
    void deleteFilters(FilterBean... filters);

    @Delete
    void deleteFilters(List<FilterBean> filters);

    /**
     * REPLACE lets a conflicting row be overwritten instead of making the insert fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FilterBean filter);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(FilterBean... filters);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<FilterBean> filters);

    @Query("SELECT * FROM filter")
    List<FilterBean> loadFilters();

    @Query("SELECT * FROM filter WHERE filter_id = :id")
    FilterBean findFilterById(int id);

    /**
     * Matches filter_group_id, so the argument is a group id and the list may hold many filters or
     * none.
     */
    @Query("SELECT * FROM filter WHERE filter_group_id = :id")
    List<FilterBean> findFiltersById(int id);

    @Update
    void updateFilter(FilterBean filter);

    @Update
    void updateFilter(List<FilterBean> filters);

    @Update
    void updateFilters(FilterBean... filters);
}
