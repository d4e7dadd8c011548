package com.galmelix.hzx.pesdk.ui.picedit.utils;

/**
 * State shared by the crop screen: set once a crop mode has been applied.
 */
public class Consts {

    public static boolean hasOperation = false;
}
