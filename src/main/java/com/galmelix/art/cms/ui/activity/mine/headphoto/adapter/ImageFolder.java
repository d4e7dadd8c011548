package com.galmelix.art.cms.ui.activity.mine.headphoto.adapter;

import java.util.ArrayList;

/**
 * One directory of the head-photo picker: its path, cover image (first image seen) and images.
 * The name shown is the last segment of the path.
 */
public class ImageFolder {
    private String dir;
    private String firstImagePath;
    public ArrayList<ImageItem2> images = new ArrayList<>();

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return dir.substring(dir.lastIndexOf('/') + 1);
    }
}
