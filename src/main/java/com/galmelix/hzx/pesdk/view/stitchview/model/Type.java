package com.galmelix.hzx.pesdk.view.stitchview.model;

/**
 * Step of a pinch gesture.
 */
public enum Type {
    SCALE_BEGIN, SCALE, SCALE_END
}
