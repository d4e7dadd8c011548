/*
 * Room entity for template_background_group: one background group keyed by background_group_id,
 * with its name, order number, thumbnail path and local path. imageRes and bitmap are marked
 * @Ignore, so they exist only in memory and come back as 0 and null when a row is read from the
 * database.
 */
package com.galmelix.hzx.pesdk.bean;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.Objects;

@Entity(tableName = "template_background_group")
public final class STBackgroundBean implements Serializable {

    /**
     * Primary key; the no-arg constructor leaves it null, so it must be set before Room inserts
     * the row.
     */
    @ColumnInfo(name = "background_group_id")
    @PrimaryKey
    @NonNull
    private String id;
    @ColumnInfo(name = "name")
    private String tagName;
    @ColumnInfo(name = "order_number")
    private String orderNo;
    @ColumnInfo(name = "thumb_path")
    private String bgPath;

    /**
     * Zero until setImageRes is called; Room neither stores nor restores it.
     */
    @Ignore
    private int imageRes;
    /**
     * Held only in memory; a bean loaded from the table always has a null bitmap until one is set.
     */
    @Ignore
    private Bitmap bitmap;
    /**
     * Stored in the sd_path column, separately from bgPath, which maps to thumb_path.
     */
    @ColumnInfo(name = "sd_path")
    private String imageUri;

    public STBackgroundBean() {
        // 空构造方法
    }

    /**
     * Equality uses bgPath and id only; a null value only matches null. tagName, orderNo,
     * imageUri and the in-memory fields do not affect it.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == null) {

            return false;
        }

        if (obj instanceof STBackgroundBean) {

            STBackgroundBean instance = (STBackgroundBean) obj;

            return (Objects.equals(this.bgPath, instance.bgPath) && Objects.equals(this.id, instance.id));
        }

        return false;
    }

    public String getBgPath() {
        return bgPath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getId() {
        return id;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getTagName() {
        return tagName;
    }

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
