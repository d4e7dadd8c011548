package com.galmelix.hzx.pesdk.bean;

/**
 * EventBus event: show or hide the "apply crop to all" button of page pos (-1: every page).
 */
public class ShowHideCropAllBean {

    public int pos;
    public boolean show;

    public ShowHideCropAllBean(int pos, boolean show) {
        this.pos = pos;
        this.show = show;
    }
}
