/*
 * A Room entity for the "filter" table. Each row is tied to a filter_group row through the indexed
 * filter_group_id column, which references group_id, and is keyed by filter_id. The lut and
 * thumbnail byte arrays, the name, the group id and the numeric settings are stored. The @Ignore
 * fields (bitmap, matrix, path, netId, resId, selection flag, orderNo and type) exist only in
 * memory. Equality and hashing use netId and path alone, not the stored id.
 */
package com.galmelix.hzx.pesdk.ui.procedure.bean;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.Objects;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.galmelix.hzx.pesdk.core.base.PEBaseBean;

@Entity(tableName = "filter",
        foreignKeys = @ForeignKey(entity = FilterGroupBean.class,
                parentColumns = "group_id",
                childColumns = "filter_group_id"),
        indices = {@Index(value = "filter_group_id")}
)
public class FilterBean extends PEBaseBean {
    // Not a column; held only in memory alongside the stored row.
    @Ignore
    private Bitmap bitmap;
    @Ignore
    private Matrix matrix;
    // Named to match the childColumns of the foreign key above.
    @ColumnInfo(name = "filter_group_id")
    private int groupId;
    // A byte array, which Room stores as a BLOB column.
    private byte[] lut;
    @ColumnInfo(name = "filter_name")
    private String name;
    private float smoothing;
    private int overlayId;
    private float overlayIntension;
    private float mixied;
    // No autoGenerate is set, so the caller must assign a distinct id before inserting.
    @ColumnInfo(name = "filter_id")
    @PrimaryKey
    private int id;
    @Ignore
    private String path;
    @Ignore
    private String netId;
    @Ignore
    private int resId;
    @Ignore
    private boolean isSelect;

    @Ignore
    private String orderNo;
    @Ignore
    private int type;

    private byte[] thumbnail;

    // Gives path and netId non-null defaults, which equals depends on when it calls netId.equals
    // and path.equals.
    public FilterBean() {
        path = "";
        netId = "id";
    }

    // Two beans with the same netId and path are equal even when their ids differ. For example,
    // two freshly constructed beans both hold "id" and "", so they compare equal.
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj instanceof FilterBean) {
            FilterBean e = (FilterBean) obj;
            return netId.equals(e.netId) && path.equals(e.path);
        } else return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal beans get equal hash codes.
        return Objects.hash(netId, path);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getId() {
        return id;
    }

    public byte[] getLut() {
        return lut;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public float getMixied() {
        return mixied;
    }

    public String getName() {
        return name;
    }

    public String getNetId() {
        return netId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getOverlayId() {
        return overlayId;
    }

    public float getOverlayIntension() {
        return overlayIntension;
    }

    public String getPath() {
        return path;
    }

    public int getResId() {
        return resId;
    }

    public float getSmoothing() {
        return smoothing;
    }

    public byte[] getThumbnail() {
        return thumbnail;
    }

    public int getType() {
        return type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLut(byte[] lut) {
        this.lut = lut;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public void setMixied(float mixied) {
        this.mixied = mixied;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetId(String netId) {
        this.netId = netId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOverlayId(int overlayId) {
        this.overlayId = overlayId;
    }

    public void setOverlayIntension(float overlayIntension) {
        this.overlayIntension = overlayIntension;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSmoothing(float smoothing) {
        this.smoothing = smoothing;
    }

    public void setThumbnail(byte[] thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setType(int type) {
        this.type = type;
    }
}
