package com.galmelix.art.cms.bean.bo;

import java.util.ArrayList;
import java.util.List;

/**
 * One directory of pictures in the legacy picker: its path, the name shown (the last path
 * segment), its first picture and its pictures.
 */
public class ImageFloder {
    public List<ImageItem> images = new ArrayList<>();
    private String dir;
    private String name;
    private String firstImagePath;

    public void setDir(String dir) {
        this.dir = dir;
        this.name = dir == null ? null : dir.substring(dir.lastIndexOf('/') + 1);
    }

    public String getName() {
        return name;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }
}
