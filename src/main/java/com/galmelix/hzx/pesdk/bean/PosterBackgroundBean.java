/*
 * Room entity for the table poster_foreground_details, keyed by the local original image path. It
 * stores thumbnail and display paths, native URIs, an id, a name, a type, float dimensions and an
 * order number. The point list and the selection flag are @Ignore fields. PosterDatabaseBean loads
 * the points separately through the poster_id column. Equality compares the three local paths and
 * the points in order.
 */
package com.galmelix.hzx.pesdk.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * 海报背景
 **/
@Entity(tableName = "poster_foreground_details")
public final class PosterBackgroundBean {
    // 本地原图的路径
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "poster_origin_path")
    private String path = "";
    // 本地缩略图(sd)
    @ColumnInfo(name = "poster_thumbnail_path")
    private String thumbnailPath = "";
    // 本地前景(sd)
    @ColumnInfo(name = "poster_display_path")
    private String sizingPath = "";
    /**
     * Stored beside the local paths as separate columns for the thumbnail and the display image.
     */
    @ColumnInfo(name = "poster_thumb_native_uri")
    private String thumbNativePath;
    @ColumnInfo(name = "poster_display_native_uri")
    private String displayNativePath;
    /**
     * PosterDatabaseBean uses this column as the parent key when it gathers the rows of
     * PosterPointBean.
     */
    @ColumnInfo(name = "poster_id")
    private String id;
    @ColumnInfo(name = "poster_name")
    private String tagName; // 标记
    @ColumnInfo(name = "poster_type")
    private String type;
    /**
     * Width and height are stored as floats in their own columns.
     */
    @ColumnInfo(name = "poster_width")
    private float width;
    @ColumnInfo(name = "poster_height")
    private float height;
    @Ignore
    private List<PosterPointBean> pointList;
    @ColumnInfo(name = "poster_orderNo")
    private String orderNo;
    @Ignore
    private boolean isSelect;

    public PosterBackgroundBean() {
    }

    /**
     * Two null lists count as the same, and a null list never matches a non-null one. Otherwise
     * both lists must have the same size and equal elements at each index, so the lists [a, b] and
     * [b, a] differ.
     */
    private boolean isPointListSame(PosterBackgroundBean bean) {
        if (pointList == null && bean.pointList == null) return true;
        if (pointList == null || bean.pointList == null) return false;
        int pointSize1 = pointList.size();
        int pointSize2 = bean.pointList.size();
        if (pointSize1 != pointSize2) return false;
        List<PosterPointBean> pointBeans2 = bean.pointList;
        for (int i = 0; i < pointSize2; i++) {
            // Element equality is decided by PosterPointBean.equals.
            if (!pointList.get(i).equals(pointBeans2.get(i))) return false;
        }
        return true;
    }

    public String getDisplayNativePath() {
        return displayNativePath;
    }

    public float getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPath() {
        return path;
    }

    public List<PosterPointBean> getPointList() {
        return pointList;
    }

    public String getSizingPath() {
        return sizingPath;
    }

    public String getTagName() {
        return tagName;
    }

    public String getThumbNativePath() {
        return thumbNativePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getType() {
        return type;
    }

    public float getWidth() {
        return width;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setDisplayNativePath(String displayNativePath) {
        this.displayNativePath = displayNativePath;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPointList(List<PosterPointBean> pointList) {
        this.pointList = pointList;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSizingPath(String sizingPath) {
        this.sizingPath = sizingPath;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setThumbNativePath(String thumbNativePath) {
        this.thumbNativePath = thumbNativePath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * Compares path, thumbnailPath, sizingPath and the point list. Id, tag name, type, size, order
     * number and selection are not part of equality.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) return false;
        if (obj instanceof PosterBackgroundBean) {
            PosterBackgroundBean bean = (PosterBackgroundBean) obj;
            // The path fields start as empty strings, and String.equals is called on this bean's
            // path values.
            return path.equals(bean.path) && thumbnailPath.equals(bean.thumbnailPath)
                    && sizingPath.equals(bean.sizingPath)
                    && isPointListSame(bean);
        }
        return false;
    }
}
