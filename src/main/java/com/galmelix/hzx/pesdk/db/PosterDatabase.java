/*
 * Declares the poster database of two entity tables at schema version 1 and keeps a single
 * process-wide instance of it. getInstance builds it on the first call from the context that
 * PEHelper.getApplicationContext() returns, using the file name poster.db, and returns that same
 * object on every later call.
 */
package com.galmelix.hzx.pesdk.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.galmelix.hzx.pesdk.bean.PosterBackgroundBean;
import com.galmelix.hzx.pesdk.bean.PosterPointBean;
import com.galmelix.hzx.pesdk.core.PEHelper;
import com.galmelix.hzx.pesdk.db.dao.PosterForegroundDao;

@Database(entities = {PosterBackgroundBean.class, PosterPointBean.class}, version = 1)
public abstract class PosterDatabase extends RoomDatabase {
    public abstract PosterForegroundDao posterForegroundDao();

    private static final String POSTER_DATABASE = "poster.db";

    private static volatile PosterDatabase instance;

    private static PosterDatabase create(Context context) {

        // allowMainThreadQueries lifts Room's main-thread check, so DAO calls and clearAllTables
        // may run on the UI thread.
        return Room.databaseBuilder(context,
                PosterDatabase.class,
                POSTER_DATABASE).allowMainThreadQueries()
                .build();
    }

    public static synchronized PosterDatabase getInstance() {
        if (instance == null) {
            instance = create(PEHelper.getApplicationContext());
        }
        return instance;
    }
}
