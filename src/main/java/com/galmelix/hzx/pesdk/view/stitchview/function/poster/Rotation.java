package com.galmelix.hzx.pesdk.view.stitchview.function.poster;

/**
 * Quarter turns of a poster slot's picture.
 */
public enum Rotation {
    NUM_0, NUM_90, NUM_180, NUM_270
}
