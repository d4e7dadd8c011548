/*
 * Holds one process-wide Room database in the file named by DB_NAME, with tables for filter
 * groups, filters and overlay LUT rows, and hands out a DAO for each. Callers go through
 * getInstance, which builds the database on its first call and returns the same object afterwards.
 * The builder allows queries on the main thread and registers MIGRATION_1_2, so a file at version
 * 1 is carried to version 2 in place rather than failing to open.
 */
package com.galmelix.hzx.pesdk.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.galmelix.hzx.pesdk.core.PEHelper;
import com.galmelix.hzx.pesdk.db.dao.FilterDao;
import com.galmelix.hzx.pesdk.db.dao.FilterGroupDao;
import com.galmelix.hzx.pesdk.db.dao.OverlayDao;
import com.galmelix.hzx.pesdk.ui.procedure.bean.FilterBean;
import com.galmelix.hzx.pesdk.ui.procedure.bean.FilterGroupBean;
import com.galmelix.hzx.pesdk.ui.procedure.bean.OverLayLut;

@Database(entities = {
        FilterGroupBean.class,
        FilterBean.class,
        OverLayLut.class
}, version = 2)
public abstract class AppDatabase extends RoomDatabase {
    // Written only inside the synchronized getInstance; volatile so a thread reading it sees the
    // fully built database.
    private static volatile AppDatabase instance;
    private static final String DB_NAME = "ImageFilter.db";

    private static AppDatabase create(final Context context) {
        return Room.databaseBuilder(
                context,
                AppDatabase.class,
                DB_NAME)
                .allowMainThreadQueries()
                .addMigrations(MIGRATION_1_2)
                .build();
    }

    // Schema is unchanged between versions 1 and 2, so nothing needs to be migrated.
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
        }
    };

    // Synchronized, so two threads racing on the first call still build one database; the context
    // PEHelper returns at that first call is the one the database keeps.
    public static synchronized AppDatabase getInstance() {
        if (instance == null) {
            instance = create(PEHelper.getApplicationContext());
        }
        return instance;
    }

    public abstract FilterGroupDao FilterGroupDao();

    public abstract FilterDao filterDao();

    public abstract OverlayDao overlayDao();

}
