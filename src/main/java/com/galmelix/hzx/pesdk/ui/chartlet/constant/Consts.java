package com.galmelix.hzx.pesdk.ui.chartlet.constant;

/**
 * State of the sticker screen: stickers added since it was opened.
 */
public class Consts {

    public static int operationCount = 0;
}
