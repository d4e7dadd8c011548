package com.galmelix.hzx.pesdk.bean;

/**
 * EventBus event: show or hide the "apply effect to all" button of page pos (-1: every page).
 */
public class ShowHideEffectAllBean {

    public int pos;
    public boolean show;

    public ShowHideEffectAllBean(int pos, boolean show) {
        this.pos = pos;
        this.show = show;
    }
}
