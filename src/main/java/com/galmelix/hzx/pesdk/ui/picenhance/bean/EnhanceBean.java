/*
 * Holds one enhancement option for the picker list: a display name and two drawable resource ids,
 * with plain getters and setters and no validation.
 */
package com.galmelix.hzx.pesdk.ui.picenhance.bean;

import com.galmelix.hzx.pesdk.core.base.PEBaseBean;

public class EnhanceBean extends PEBaseBean {
    private String enhanceName;
    private int enhancePicId_blue;
    private int enhancePicId_gray;

    /**
     * Stores the arguments as given; the adapter binds only the gray id to the row icon.
     */
    public EnhanceBean(String enhanceName, int enhancePicId_blue, int enhancePicId_gray) {
        this.enhanceName = enhanceName;
        this.enhancePicId_blue = enhancePicId_blue;
        this.enhancePicId_gray = enhancePicId_gray;
    }

    public String getEnhanceName() {
        return enhanceName;
    }

    public int getEnhancePicId_blue() {
        return enhancePicId_blue;
    }

    public int getEnhancePicId_gray() {
        return enhancePicId_gray;
    }

    public void setEnhanceName(String enhanceName) {
        this.enhanceName = enhanceName;
    }

    public void setEnhancePicId_blue(int enhancePicId_blue) {
        this.enhancePicId_blue = enhancePicId_blue;
    }

    public void setEnhancePicId_gray(int enhancePicId_gray) {
        this.enhancePicId_gray = enhancePicId_gray;
    }
}
