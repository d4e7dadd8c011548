package com.galmelix.hzx.pesdk.bean;

/**
 * One picture returned by the editor: the path it was given and the path of the edited picture.
 */
public class PEResultBean {

    private final String originalPath;
    private final String resultPath;

    public PEResultBean(String originalPath, String resultPath) {
        this.originalPath = originalPath;
        this.resultPath = resultPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getResultPath() {
        return resultPath;
    }
}
