package com.galmelix.hzx.pesdk.response;

import java.io.Serializable;

/**
 * Answer of the art-filter upload of the stitch screens: data.path holds the filtered
 * image.
 */
public class STArtFilterResultResponse {

    private ArtFilterResultBean data;

    public ArtFilterResultBean getData() {
        return data;
    }

    public void setData(ArtFilterResultBean data) {
        this.data = data;
    }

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
