/*
 * Declares the Room database for the Pic and PicCollection tables at schema version 6, exposes one
 * DAO per table, and keeps a single lazily built instance per process.
 */
package com.galmelix.hzx.pesdk.ui.chartlet.roomdatabase;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

@TypeConverters(ConversionFactory.class)
//数据库
@Database(entities = {PicBean.class, PicCollectionBean.class}, version = 6, exportSchema = false)
public abstract class PicDatabase extends RoomDatabase {

    public abstract PicDao getPicDao();

    public abstract PicCollectionDao getPicCollectionDao();

    private static volatile PicDatabase instance = null;

    private static final String DB_NAME = "PicDatabase.db";

    // Opening a file at another schema version with no migration path drops and recreates the
    // tables instead of failing.
    private static PicDatabase create(final Context context) {
        return Room.databaseBuilder(
                context,
                PicDatabase.class,
                DB_NAME)
                .fallbackToDestructiveMigration()//迁移不保存数据
                .build();
    }

    /**
     * 获取操作数据库实例
     *
     * @param context 上下文
     * @return 实例
     */
    public synchronized static PicDatabase getInstance(Context context) {
        // The first caller builds the instance with its context; later calls return that instance
        // and ignore their context.
        if (instance == null) {
            instance = create(context);
        }
        return instance;
    }

}
