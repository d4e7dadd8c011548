package com.galmelix.art.cms.bean.bo;

/**
 * Outcome of checking a picked picture: type "alert" (picPath then holds the message to show) or
 * "jumpByApp" (picPath is the picture to crop, code the request code of the crop screen, width
 * and height its size).
 */
public class PicMesureModel {
    private String type;
    private String picPath;
    private int code;
    private int width;
    private int height;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
