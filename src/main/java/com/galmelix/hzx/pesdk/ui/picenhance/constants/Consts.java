package com.galmelix.hzx.pesdk.ui.picenhance.constants;

import android.graphics.Bitmap;

/**
 * Prepared extremes of the shadow and highlight adjustments (Enhancer.getMaxShadow /
 * getMaxHighlight of the current picture); the sliders blend between the picture and these.
 */
public class Consts {

    public static Bitmap maxShadowBitmap;

    public static Bitmap maxHighLightBitmap;
}
