/*
 * Serializable holder for one art filter entry. All four fields, the sort order included, are
 * stored as text and stay null until their setters are called.
 */
package com.galmelix.hzx.pesdk.ui.procedure.bean;

import java.io.Serializable;

/**
 * One art filter of the server list (ig-rs/artfilter/artFilterIcon): id, name, sort order and
 * icon path.
 */
public class ArtFilterBean implements Serializable {

    private String id;
    private String iconName;
    private String orderNo;
    private String path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
