/*
 * Converts dp to whole pixels by screen density: 10 dp at density 2.75 gives 28.
 */
package com.galmelix.hzx.pesdk.utils;

import android.content.Context;

/**
 * Unit conversions.
 */
public class DimensUtil {

    public static int dp2Px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
