/*
 * Room entity for template_background_details: one background image within a group, holding its
 * network paths (image, sizing image, thumbnail) next to their local copies. The primary key is
 * path, stored in origin_net_path, not id. groupId sits in a column with the same name as
 * STBackgroundBean's key column and holds that group's id. isSelect and orderNo are @Ignore and
 * exist only while the bean is in memory.
 */
package com.galmelix.hzx.pesdk.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "template_background_details")
public final class STNetworkBackgroundBean implements Serializable {

    /**
     * A plain non-null column rather than the key, so two rows may share an id as long as their
     * paths differ.
     */
    @ColumnInfo(name = "background_details_id")
    @NonNull
    private String id;
    @ColumnInfo(name = "background_group_id")
    @NonNull
    private String groupId;
    @ColumnInfo(name = "name")
    @NonNull
    private String tagName;
    @ColumnInfo(name = "size_path")
    private String sizingPath;          //来自于网络的路径（sizingImage中的路径）
    @ColumnInfo(name = "sd_sizing_path")
    private String sizingRes;           //原始图像
    @ColumnInfo(name = "thumb_path")
    private String thumbnailPath;       //缩略图网络路径
    @ColumnInfo(name = "sd_thumb_path")
    private String thumbNailRes;        //缩略图，取回的bitmap缓存
    /**
     * Primary key; two beans with the same network path address the same row.
     */
    @ColumnInfo(name = "origin_net_path")
    @NonNull
    @PrimaryKey
    private String path;                //来自网络的路径（image中的路径）
    /**
     * Not stored by Room, so a bean read from the table starts as false.
     */
    @Ignore
    private boolean isSelect;           //用于标记当前item是否被勾选
    @ColumnInfo(name = "sd_path")
    private String imageRes;            //原始图像，且本地路径作为显示

    /**
     * Not persisted; a bean loaded from the table has a null orderNo until it is set.
     */
    @Ignore
    private String orderNo;

    public STNetworkBackgroundBean() {
        // 空构造函数
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == null) {

            return false;
        }

        if (obj instanceof STNetworkBackgroundBean) {

            STNetworkBackgroundBean instance = (STNetworkBackgroundBean) obj;

            // Calls equals on this bean's id and path, so both must be non-null; a match therefore
            // also means the same database key.
            return (this.id.equals(instance.id) && this.path.equals(instance.path));
        }

        return false;
    }

    @NonNull
    public String getGroupId() {
        return groupId;
    }

    public String getId() {
        return id;
    }

    public String getImageRes() {
        return imageRes;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPath() {
        return path;
    }

    public String getSizingPath() {
        return sizingPath;
    }

    public String getSizingRes() {
        return sizingRes;
    }

    public String getTagName() {
        return tagName;
    }

    public String getThumbNailRes() {
        return thumbNailRes;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setGroupId(@NonNull String groupId) {
        this.groupId = groupId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageRes(String imageRes) {
        this.imageRes = imageRes;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSizingPath(String sizingPath) {
        this.sizingPath = sizingPath;
    }

    public void setSizingRes(String sizingRes) {
        this.sizingRes = sizingRes;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setThumbNailRes(String thumbNailRes) {
        this.thumbNailRes = thumbNailRes;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
