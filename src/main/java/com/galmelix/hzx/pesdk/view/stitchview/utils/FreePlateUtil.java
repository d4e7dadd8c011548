package com.galmelix.hzx.pesdk.view.stitchview.utils;

/**
 * Starting placement of the free collage. map(n) gives n rows {centreX, centreY, width, degrees,
 * drawSlot}: centre and width as fractions of the canvas, a slight tilt per picture, and the draw
 * order (later slots are drawn on top).
 */
public class FreePlateUtil {

    private static final FreePlateUtil PLATE = new FreePlateUtil();
    private static final float[] TILTS = {-6f, 5f, -3f, 8f, -8f, 3f, -5f, 6f, 0f};

    public static FreePlateUtil getPlate() {
        return PLATE;
    }

    /** The pictures on a grid of cells, each about 80% of its cell wide, slightly turned. */
    public float[][] map(int n) {
        if (n <= 0) {
            return new float[0][];
        }
        int cols = (int) Math.ceil(Math.sqrt(n));
        int rowCount = (int) Math.ceil(n / (float) cols);
        float[][] plate = new float[n][];
        for (int i = 0; i < n; i++) {
            int row = i / cols;
            int inRow = row == rowCount - 1 ? n - row * cols : cols;
            int col = i - row * cols;
            float cx = (col + 0.5f) / inRow;
            float cy = (row + 0.5f) / rowCount;
            float width = 0.8f / cols;
            plate[i] = new float[]{cx, cy, width, n == 1 ? 0f : TILTS[i % TILTS.length], i};
        }
        return plate;
    }
}
