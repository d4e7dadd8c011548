/*
 * Declares the Room database at schema version 1 with one search-log entity table, and exposes
 * that table's DAO.
 */
package com.galmelix.art.cms.bean.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.galmelix.art.cms.bean.db.search.SearchLogDbDao;
import com.galmelix.art.cms.bean.db.search.SearchLogDbo;

@Database(entities = {
        SearchLogDbo.class,
}, version = 1, exportSchema = false)
public abstract class CmsDatabase extends RoomDatabase {


    public abstract SearchLogDbDao searchLogDbDao();

}
