/*
 * Wraps the upload answer's data object, whose only field, path, gives the location of the
 * filtered image. getData returns null when no data was set.
 */
package com.galmelix.hzx.pesdk.ui.procedure.response;

import java.io.Serializable;

/**
 * Answer of the art-filter upload (ig-rs/artfilter/uploadImage): data.path holds the filtered
 * image.
 */
public class ArtFilterResultResponse {

    private ArtFilterResultBean data;

    public ArtFilterResultBean getData() {
        return data;
    }

    public void setData(ArtFilterResultBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an outer instance.
     */
    public static class ArtFilterResultBean implements Serializable {
        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
