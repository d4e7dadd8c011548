/*
 * A mutable holder for four filter settings (smoothing, overlayId, overlayIntension and mixied)
 * with plain getters and setters. It has no validation, and each value keeps Java's zero default
 * until it is set.
 */
package com.galmelix.hzx.pesdk.ui.procedure.bean;

import com.galmelix.hzx.pesdk.core.base.PEBaseBean;

public class FilterArgument extends PEBaseBean {
    private float smoothing;
    private int overlayId;
    private float overlayIntension;
    private float mixied;

    public float getMixied() {
        return mixied;
    }

    public int getOverlayId() {
        return overlayId;
    }

    public float getOverlayIntension() {
        return overlayIntension;
    }

    public float getSmoothing() {
        return smoothing;
    }

    public void setMixied(float mixied) {
        this.mixied = mixied;
    }

    public void setOverlayId(int overlayId) {
        this.overlayId = overlayId;
    }

    public void setOverlayIntension(float overlayIntension) {
        this.overlayIntension = overlayIntension;
    }

    public void setSmoothing(float smoothing) {
        this.smoothing = smoothing;
    }
}
