package com.galmelix.hzx.pesdk.utils;

/**
 * String helpers of the SDK's HTTP client.
 */
public class PEStringUtil {

    /** The text without a leading UTF-8 byte-order mark; null stays null. */
    public static String getNoFactorString(String text) {
        if (text != null && text.startsWith("\uFEFF")) {
            return text.substring(1);
        }
        return text;
    }
}
