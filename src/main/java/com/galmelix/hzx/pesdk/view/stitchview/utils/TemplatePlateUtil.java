package com.galmelix.hzx.pesdk.view.stitchview.utils;

/**
 * Layouts of the template collage. with(n) gives the layouts for n pictures, each a list of n cells
 * {left, top, width, height} as fractions of the canvas: a grid, side-by-side columns and stacked
 * rows (in that order, matching ResourceUtil's icons).
 */
public class TemplatePlateUtil {

    private static final TemplatePlateUtil PLATE = new TemplatePlateUtil();

    public static TemplatePlateUtil getPlate() {
        return PLATE;
    }

    public float[][][] with(int n) {
        if (n <= 0) {
            return new float[0][][];
        }
        return new float[][][]{grid(n), columns(n), rows(n)};
    }

    /** ceil(sqrt(n)) columns; the last row's cells share the full width. */
    private float[][] grid(int n) {
        int cols = (int) Math.ceil(Math.sqrt(n));
        int rowCount = (int) Math.ceil(n / (float) cols);
        float[][] cells = new float[n][];
        float height = 1f / rowCount;
        for (int i = 0; i < n; i++) {
            int row = i / cols;
            int inRow = row == rowCount - 1 ? n - row * cols : cols;
            int col = i - row * cols;
            float width = 1f / inRow;
            cells[i] = new float[]{col * width, row * height, col == inRow - 1 ? 1f - col * width : width,
                    row == rowCount - 1 ? 1f - row * height : height};
        }
        return cells;
    }

    private float[][] columns(int n) {
        float[][] cells = new float[n][];
        float width = 1f / n;
        for (int i = 0; i < n; i++) {
            cells[i] = new float[]{i * width, 0f, i == n - 1 ? 1f - i * width : width, 1f};
        }
        return cells;
    }

    private float[][] rows(int n) {
        float[][] cells = new float[n][];
        float height = 1f / n;
        for (int i = 0; i < n; i++) {
            cells[i] = new float[]{0f, i * height, 1f, i == n - 1 ? 1f - i * height : height};
        }
        return cells;
    }
}
