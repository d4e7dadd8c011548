/*
 * Reads and writes posters together with their points. Each PosterDatabaseBean pairs one
 * PosterBackgroundBean with a list of PosterPointBean rows. The abstract methods each act on a
 * single table, while insertAll and deleteBackgroundItems combine them per bean inside one
 * transaction. A failure part way through therefore rolls back the earlier beans instead of
 * leaving them half written.
 */
package com.galmelix.hzx.pesdk.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.galmelix.hzx.pesdk.bean.PosterBackgroundBean;
import com.galmelix.hzx.pesdk.bean.PosterDatabaseBean;
import com.galmelix.hzx.pesdk.bean.PosterPointBean;

import java.util.List;

@Dao
public abstract class PosterForegroundDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertPoint(List<PosterPointBean> posterPoints);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertPoint(PosterPointBean... posterPoints);

    @Delete
    public abstract void deletePoints(List<PosterPointBean> posterPoints);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertPoster(PosterBackgroundBean posterBackgroundBean);

    @Delete
    public abstract void deletePoster(PosterBackgroundBean posterBackgroundBean);

    @Transaction
    public void insertAll(PosterDatabaseBean... posterDatabaseBeans) {
        // A null array does nothing. A null element throws when its getters are called, and that
        // rolls back the transaction.
        if (posterDatabaseBeans != null) {
            for (PosterDatabaseBean posterDatabaseBean : posterDatabaseBeans) {
                // The poster is written first, then its points, both replacing clashing rows.
                insertPoster(posterDatabaseBean.getPosterBackgroundBean());
                insertPoint(posterDatabaseBean.getPointList());
            }
        }
    }

    @Transaction
    public void insertAll(List<PosterDatabaseBean> posterDatabaseBeans) {
        if (posterDatabaseBeans != null) {
            for (PosterDatabaseBean posterDatabaseBean : posterDatabaseBeans) {
                insertPoster(posterDatabaseBean.getPosterBackgroundBean());
                insertPoint(posterDatabaseBean.getPointList());
            }
        }
    }

    @Transaction
    @Query("SELECT * FROM poster_foreground_details WHERE poster_type = :type")
    public abstract List<PosterDatabaseBean> findBackgroundItemsByType(int type);

    @Transaction
    @Query("SELECT * FROM poster_foreground_details")
    public abstract List<PosterDatabaseBean> loadBackgroundItems();

    @Transaction
    public void deleteBackgroundItems(List<PosterDatabaseBean> posterDatabaseBeans) {
        if (posterDatabaseBeans != null) {
            List<PosterPointBean> pointList;
            PosterBackgroundBean pos;
            for (PosterDatabaseBean posterDatabaseBean : posterDatabaseBeans) {
                // Each bean's points are deleted before its poster, and a null outer list skips
                // every delete.
                pointList = posterDatabaseBean.getPointList();
                deletePoints(pointList);
                pos = posterDatabaseBean.getPosterBackgroundBean();
                deletePoster(pos);
            }
        }
    }

}
