/*
 * Carries one enhancement step as two ints, a type and a filter progress, and passes them between
 * Android components through Parcelable.
 */
package com.galmelix.hzx.pesdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  照片编辑增强实体类
 */
public class EnhanceBean implements Parcelable {

    /**
     *  增强返回的类型
     */
    private int enhanceType ;

    /**
     *  滤镜进度
     */
    private int filterProgress;

    /**
     * Creates a bean with both values at 0.
     */
    public EnhanceBean(){}

    public int getEnhanceType() {
        return enhanceType;
    }

    public int getFilterProgress() {
        return filterProgress;
    }

    public void setEnhanceType(int enhanceType) {
        this.enhanceType = enhanceType;
    }

    public void setFilterProgress(int filterProgress) {
        this.filterProgress = filterProgress;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only two ints and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor below, or the two
        // values arrive swapped.
        dest.writeInt(this.enhanceType);
        dest.writeInt(this.filterProgress);
    }

    protected EnhanceBean(Parcel in) {
        this.enhanceType = in.readInt();
        this.filterProgress = in.readInt();
    }

    public static final Parcelable.Creator<EnhanceBean> CREATOR = new Parcelable.Creator<EnhanceBean>() {
        @Override
        public EnhanceBean createFromParcel(Parcel source) {
            return new EnhanceBean(source);
        }

        @Override
        public EnhanceBean[] newArray(int size) {
            return new EnhanceBean[size];
        }
    };
}
