package com.galmelix.hzx.pesdk.view.stitchview.utils;

import com.galmelix.hzx.pesdk.R;

/**
 * Icons of the template collage layouts (grid, columns, rows, as TemplatePlateUtil orders them), unselected
 * and selected.
 */
public class ResourceUtil {

    private static final ResourceUtil INSTANCE = new ResourceUtil();

    public static ResourceUtil getInstance() {
        return INSTANCE;
    }

    public int[] getOffResource(int n) {
        if (n <= 0) {
            return new int[0];
        }
        return new int[]{R.drawable.st_template_grid_off, R.drawable.st_template_columns_off, R.drawable.st_template_rows_off};
    }

    public int[] getOnResource(int n) {
        if (n <= 0) {
            return new int[0];
        }
        return new int[]{R.drawable.st_template_grid_on, R.drawable.st_template_columns_on, R.drawable.st_template_rows_on};
    }
}
