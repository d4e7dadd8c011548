/*
 * Declares the Room reads and writes for template_background_details, the backgrounds listed under
 * each category.
 */
package com.galmelix.hzx.pesdk.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.galmelix.hzx.pesdk.bean.STNetworkBackgroundBean;

import java.util.List;

/**
 * Data access for template_background_details (the backgrounds of each category).
 */
@Dao
public interface TemplateBackgroundDetailsDao {

    /**
     * Returns the rows of one category, or an empty list when none match.
     */
    @Query("SELECT * FROM template_background_details WHERE background_group_id = :groupId")
    List<STNetworkBackgroundBean> findBackgroundItemsByGroupId(String groupId);

    /**
     * A row that clashes on a unique key is replaced instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<STNetworkBackgroundBean> backgroundBeans);

    @Delete
    void deleteBackgroundItems(List<STNetworkBackgroundBean> backgroundBeans);

    /**
     * Finds the row to change by its primary key.
     */
    @Update
    void updateBackgroundItem(STNetworkBackgroundBean backgroundBean);
}
