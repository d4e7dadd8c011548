/*
 * Declares the Room reads and writes for template_background_group, the background categories.
 */
package com.galmelix.hzx.pesdk.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.galmelix.hzx.pesdk.bean.STBackgroundBean;

import java.util.List;

/**
 * Data access for template_background_group (the background categories).
 */
@Dao
public interface TemplateBackgroundGroupDao {

    /**
     * Returns every category row, in no fixed order, since the query has no ORDER BY.
     */
    @Query("SELECT * FROM template_background_group")
    List<STBackgroundBean> loadBackgroundItems();

    /**
     * Replaces clashing rows instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<STBackgroundBean> backgroundBeans);

    @Delete
    void deleteBackgroundItems(List<STBackgroundBean> backgroundBeans);
}
