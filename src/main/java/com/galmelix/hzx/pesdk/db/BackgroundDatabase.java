/*
 * Holds a second process-wide Room database, in its own file, with tables for three background
 * entity types, and exposes a DAO for template groups, template details and free backgrounds. It
 * is at version 1 and registers no migrations. getInstance builds it on its first call from
 * PEHelper's application context and returns that same object afterwards; main-thread queries are
 * allowed.
 */
package com.galmelix.hzx.pesdk.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.galmelix.hzx.pesdk.bean.FreeBackgroundBean;
import com.galmelix.hzx.pesdk.bean.STBackgroundBean;
import com.galmelix.hzx.pesdk.bean.STNetworkBackgroundBean;
import com.galmelix.hzx.pesdk.core.PEHelper;
import com.galmelix.hzx.pesdk.db.dao.FreeBackgroundDetailsDao;
import com.galmelix.hzx.pesdk.db.dao.TemplateBackgroundDetailsDao;
import com.galmelix.hzx.pesdk.db.dao.TemplateBackgroundGroupDao;

@Database(entities = {
        STBackgroundBean.class,
        STNetworkBackgroundBean.class,
        FreeBackgroundBean.class
}, version = 1)
public abstract class BackgroundDatabase extends RoomDatabase {
    // Set only inside the synchronized getInstance; volatile so other threads see the finished
    // object.
    private static volatile BackgroundDatabase instance;
    private static final String DB_NAME = "background.db";

    private static BackgroundDatabase create(final Context context) {
        return Room.databaseBuilder(
                context,
                BackgroundDatabase.class,
                DB_NAME)
                .allowMainThreadQueries()
                .build();
    }


    // Synchronized so concurrent first calls build one database.
    public static synchronized BackgroundDatabase getInstance() {
        if (instance == null) {
            instance = create(PEHelper.getApplicationContext());
        }
        return instance;
    }

    public abstract TemplateBackgroundGroupDao templateBackgroundGroupDao();

    public abstract TemplateBackgroundDetailsDao templateBackgroundDetailsDao();

    public abstract FreeBackgroundDetailsDao freeBackgroundDetailsDao();


}
