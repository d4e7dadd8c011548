package com.galmelix.hzx.pesdk.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number formatting of the editor screens.
 */
public class FloatUtil {

    /** The value with the given number of decimals (half up), e.g. transform(2, 0.5625f) = "0.56". */
    public static String transform(int digits, float value) {
        return new BigDecimal(Float.toString(value)).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }
}
