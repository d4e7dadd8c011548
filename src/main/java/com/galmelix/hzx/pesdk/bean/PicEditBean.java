/*
 * Holds the editing state of one picture: its paths, the crop box and transforms, the filter
 * choice and a list of enhancement steps. It travels between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor read and write the same fields in the same order. The
 * three boolean flags are not parcelled, so after a round trip they come back false. getViewerPath
 * chooses the cropped result when one exists and the original otherwise.
 */
package com.galmelix.hzx.pesdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 图片编辑实体
 **/
public class PicEditBean implements Parcelable {

    /**
     * Starts at 0 until a caller sets it.
     */
    private int originWidth = 0;
    private String originalPath;            // 原图路径

    private String enhancePath;             // 增强后路径

    private String resultPath;              // 裁剪路径

    /**
     * The default of -1 differs from the 1 that resetClip assigns, so a fresh bean and a reset
     * bean carry different rate types.
     */
    private int rateType = -1;             // 比例裁剪
    private int top;
    private int left;
    private int right;
    /**
     * The four crop values are plain ints and are only set through their setters or cleared by
     * resetClip, with no range check in this class.
     */
    private int bottom;
    private int rotate;
    /**
     * The default constructor leaves both flip values at 0, while resetClip sets them to 1.
     */
    private int flipX;
    private int flipY;

    /**
     * A fresh bean has filter type 2, filter id 0 and progress 100.
     */
    private int filterType = 2;             // 滤镜类型
    private int filterId = 0;               // 滤镜id
    private int filterProgress = 100;       // 滤镜进度

    /**
     * 增强项
     */
    private List<EnhanceBean> enhanceBeans;

    /**
     * This flag and the two booleans below are not written to the parcel.
     */
    private boolean showAllCrop = false;    // 是否显示所有比例裁剪

    private boolean showAllFilter = false;  // 是否显示所有滤镜

    private boolean editAble = false;       // 编辑图片

    public PicEditBean() {

    }

    public int getBottom() {
        return bottom;
    }

    public List<EnhanceBean> getEnhanceBeans() {
        return enhanceBeans;
    }

    public String getEnhancePath() {
        return enhancePath;
    }

    public int getFilterId() {
        return filterId;
    }

    public int getFilterProgress() {
        return filterProgress;
    }

    public int getFilterType() {
        return filterType;
    }

    public int getFlipX() {
        return flipX;
    }

    public int getFlipY() {
        return flipY;
    }

    public int getLeft() {
        return left;
    }

    public int getOriginWidth() {
        return originWidth;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public int getRateType() {
        return rateType;
    }

    public String getResultPath() {
        return resultPath;
    }

    public int getRight() {
        return right;
    }

    public int getRotate() {
        return rotate;
    }

    public int getTop() {
        return top;
    }

    public boolean isEditAble() {
        return editAble;
    }

    public boolean isShowAllCrop() {
        return showAllCrop;
    }

    /**
     * Returns showAllFilter, whose setter is setShowAllFilter.
     */
    public boolean isShowAllEffect() {
        return showAllFilter;
    }

    /**
     * Clears the crop box and rotation to 0, sets both flips to 1 and sets the rate type to 1.
     * Paths, filter values and enhancement steps are kept.
     */
    public void resetClip() {
        top = 0;
        left = 0;
        right = 0;
        bottom = 0;
        rotate = 0;
        flipX = 1;
        flipY = 1;
        this.rateType = 1;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setEditAble(boolean editAble) {
        this.editAble = editAble;
    }

    public void setEnhanceBeans(List<EnhanceBean> enhanceBeans) {
        this.enhanceBeans = enhanceBeans;
    }

    public void setEnhancePath(String enhancePath) {
        this.enhancePath = enhancePath;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public void setFilterProgress(int filterProgress) {
        this.filterProgress = filterProgress;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setFlipX(int flipX) {
        this.flipX = flipX;
    }

    public void setFlipY(int flipY) {
        this.flipY = flipY;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setOriginWidth(int originWidth) {
        this.originWidth = originWidth;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setRateType(int rateType) {
        this.rateType = rateType;
    }

    public void setResultPath(String resultPath) {
        this.resultPath = resultPath;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public void setShowAllCrop(boolean showAllCrop) {
        this.showAllCrop = showAllCrop;
    }

    public void setShowAllFilter(boolean showAllFilter) {
        this.showAllFilter = showAllFilter;
    }

    public void setTop(int top) {
        this.top = top;
    }

    /**
     * 获取查看图路径
     */
    public String getViewerPath() {
        // A null or empty result path falls back to the original path. If both are null, this
        // returns null.
        String resultPath = getResultPath();
        if (resultPath == null || resultPath.equals("")) {
            return getOriginalPath();
        } else {
            return resultPath;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in declaration order, ending with the enhancement list. The Parcel
        // constructor must read them in exactly this sequence.
        dest.writeInt(this.originWidth);
        dest.writeString(this.originalPath);
        dest.writeString(this.enhancePath);
        dest.writeString(this.resultPath);
        dest.writeInt(this.rateType);
        dest.writeInt(this.top);
        dest.writeInt(this.left);
        dest.writeInt(this.right);
        dest.writeInt(this.bottom);
        dest.writeInt(this.rotate);
        dest.writeInt(this.flipX);
        dest.writeInt(this.flipY);
        dest.writeInt(this.filterType);
        dest.writeInt(this.filterId);
        dest.writeInt(this.filterProgress);
        // A null list is written as a marker, and createTypedArrayList turns that marker back into
        // null.
        dest.writeTypedList(this.enhanceBeans);
    }

    /**
     * Each read must match its write in writeToParcel one for one. Adding a field to only one side
     * shifts every later value.
     */
    protected PicEditBean(Parcel in) {
        this.originWidth = in.readInt();
        this.originalPath = in.readString();
        this.enhancePath = in.readString();
        this.resultPath = in.readString();
        this.rateType = in.readInt();
        this.top = in.readInt();
        this.left = in.readInt();
        this.right = in.readInt();
        this.bottom = in.readInt();
        this.rotate = in.readInt();
        this.flipX = in.readInt();
        this.flipY = in.readInt();
        this.filterType = in.readInt();
        this.filterId = in.readInt();
        this.filterProgress = in.readInt();
        // Each element is rebuilt through EnhanceBean.CREATOR.
        this.enhanceBeans = in.createTypedArrayList(EnhanceBean.CREATOR);
    }

    public static final Parcelable.Creator<PicEditBean> CREATOR = new Parcelable.Creator<PicEditBean>() {
        @Override
        public PicEditBean createFromParcel(Parcel source) {
            return new PicEditBean(source);
        }

        @Override
        public PicEditBean[] newArray(int size) {
            return new PicEditBean[size];
        }
    };
}
