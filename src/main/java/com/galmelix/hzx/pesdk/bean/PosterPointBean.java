/*
 * Room entity for one row of poster_point_details: a region on a poster stored as x, y, w and h
 * strings, keyed by point_id and linked to its poster through posterId. Two beans compare equal
 * when their four geometry strings match, whatever their ids.
 */
package com.galmelix.hzx.pesdk.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "poster_point_details")
public final class PosterPointBean {

    /**
     * Primary key column; the no-arg constructor leaves it null, so setId must be called before
     * Room inserts the row.
     */
    @ColumnInfo(name = "point_id")
    @PrimaryKey
    @NonNull
    private String id;
    @ColumnInfo(name = "posterId")
    private String posterId;
    @ColumnInfo(name = "point_x")
    private String x;     // 位置，相对尺寸
    @ColumnInfo(name = "point_y")
    private String y;     // 位置，相对尺寸
    @ColumnInfo(name = "point_w")
    private String w;     // 相对值
    @ColumnInfo(name = "point_h")
    private String h;     // 相对值

    public PosterPointBean() {

    }

    @Override
    public boolean equals(@Nullable Object obj) {

        if (obj == null) {

            return false;
        }

        if (obj instanceof PosterPointBean) {

            PosterPointBean instance = (PosterPointBean) obj;

            // Calls String.equals on this bean's x, y, w and h, so all four must be non-null here;
            // id and posterId play no part, so the same region on two posters counts as equal.
            return this.x.equals(instance.x) && this.y.equals(instance.y) && this.w.equals(instance.w) && this.h.equals(instance.h);
        }

        return false;
    }

    public String getH() {
        return h;
    }

    public String getId() {
        return id;
    }

    public String getPosterId() {
        return posterId;
    }

    public String getW() {
        return w;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public void setH(String h) {
        this.h = h;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPosterId(String posterId) {
        this.posterId = posterId;
    }

    public void setW(String w) {
        this.w = w;
    }

    public void setX(String x) {
        this.x = x;
    }

    public void setY(String y) {
        this.y = y;
    }
}
