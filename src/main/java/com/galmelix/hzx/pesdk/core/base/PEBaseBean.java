/*
 * Serializable base bean that carries an optional tag and a view type for list items.
 */
package com.galmelix.hzx.pesdk.core.base;

import java.io.Serializable;

/**
 * 基础model
 **/
public class PEBaseBean implements Serializable {

    private String baseTag;//当前的基本标记 默认为null
    /**
     * Defaults to 0 until set.
     */
    private int viewType = 0;

    public String getBaseTag() {
        return baseTag;
    }

    public int getViewType() {
        return viewType;
    }

    public void setBaseTag(String baseTag) {
        this.baseTag = baseTag;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
