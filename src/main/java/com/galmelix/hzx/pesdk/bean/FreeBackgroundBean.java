/*
 * Room entity for the table free_background_details, keyed by the remote image URL. It also stores
 * the thumbnail URL, the local thumbnail path, the preview URL, the id, the name and the type, and
 * type defaults to 1. The selection flag and the drawable resource id are @Ignore fields, so they
 * are never stored and are lost when the row is read back.
 */
package com.galmelix.hzx.pesdk.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Objects;

@Entity(tableName = "free_background_details")
public final class FreeBackgroundBean {

    /**
     * 远程图
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "free_net_path")
    private String url;

    /**
     * 远程缩略图
     */
    @ColumnInfo(name = "free_thumb_net_path")
    private String thumbUrl;

    /**
     * 本地缩略图
     */
    @ColumnInfo(name = "free_thumb_sd_path")
    private String thumbPath;

    /**
     * 远程预览图
     */
    @ColumnInfo(name = "free_display_net_path")
    private String displayUrl;

    /**
     * id
     */
    @ColumnInfo(name = "free_id")
    private String id;

    /**
     * 名称
     */
    @ColumnInfo(name = "free_name")
    private String name;

    /**
     * 类型
     */
    @ColumnInfo(name = "free_type")
    private int type = 1;

    /**
     * 是否选中
     */
    @Ignore
    private boolean select;

    /**
     * 资源
     */
    @Ignore
    private int bitmapRes;

    /**
     * Two beans are equal when url, thumbUrl and displayUrl all match. Null values are allowed and
     * only match null.
     */
    @Override
    public boolean equals(Object obj) {
        // A null argument is never equal.
        if (obj == null) return false;
        if (obj instanceof FreeBackgroundBean) {
            FreeBackgroundBean bean = (FreeBackgroundBean) obj;
            // Objects.equals is null-safe, so two beans with all three URLs null are equal. Id,
            // name, type, thumbPath, selection and resource are not compared.
            return Objects.equals(url, bean.url) && Objects.equals(thumbUrl, bean.thumbUrl) && Objects.equals(displayUrl, bean.displayUrl);
        }
        return false;
    }

    /**
     * Room uses this no-argument constructor to build rows it reads from the table.
     */
    public FreeBackgroundBean() {
    }

    /**
     * Builds a bean backed only by a drawable resource. The URL fields stay null, and type keeps
     * its default of 1.
     */
    public FreeBackgroundBean(int bitmapRes) {
        this.bitmapRes = bitmapRes;
    }

    /**
     * Returns the same field as getBitmapRes, and setBitmap likewise writes that same field.
     */
    public int getBitmap() {
        return bitmapRes;
    }

    public int getBitmapRes() {
        return bitmapRes;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelect() {
        return select;
    }

    public void setBitmap(int bitmapRes) {
        this.bitmapRes = bitmapRes;
    }

    public void setBitmapRes(int bitmapRes) {
        this.bitmapRes = bitmapRes;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
