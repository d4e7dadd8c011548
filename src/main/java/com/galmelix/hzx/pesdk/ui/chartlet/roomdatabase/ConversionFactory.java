package com.galmelix.hzx.pesdk.ui.chartlet.roomdatabase;

/**
 * Type converters of PicDatabase. Its entities hold only ints, Strings and byte arrays, which Room
 * stores directly, so no conversion is declared.
 */
public class ConversionFactory {
}
