package com.galmelix.hzx.pesdk.utils;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * List helpers of the camera screen.
 */
public class ListUtils {

    /** A copy of the sizes, largest width first (then largest height). */
    public static List<Camera.Size> sortedLargestFirst(List<Camera.Size> sizes) {
        List<Camera.Size> sorted = new ArrayList<>(sizes);
        Collections.sort(sorted, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size a, Camera.Size b) {
                if (a.width != b.width) {
                    return b.width - a.width;
                }
                return b.height - a.height;
            }
        });
        return sorted;
    }
}
