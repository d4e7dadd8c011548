// Stand-in for the native image-processing library com.BOEAIBD.imgProcessing (a .so no registry
// serves): the same static calls, done in plain Java on ARGB pixel arrays. Tone adjustments for the
// enhance screen, the aspect stretch, a simple document-corner guess and the perspective correction.
package com.BOEAIBD.imgProcessing;

import android.graphics.Matrix;

public class Processing {

    private Processing() {
    }

    // ---- tone adjustments: img and result hold width * height ARGB pixels (they may be the same array)

    /** Adds brightness (-100..100, in 0..255 steps) to every channel. */
    public static void brightness(int[] img, int width, int height, int brightness, int[] result) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = clamp(i + brightness);
        }
        applyTable(img, width * height, table, table, table, result);
    }

    /** Scales the distance from mid grey by contrast (1 keeps the image). */
    public static void contrast(int[] img, int width, int height, float contrast, int[] result) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = clamp(Math.round((i - 128) * contrast + 128));
        }
        applyTable(img, width * height, table, table, table, result);
    }

    /** Moves each pixel away from (saturation > 0) or towards (< 0) its grey value; -1 gives grey. */
    public static void saturation(int[] img, int width, int height, float saturation, int[] result) {
        float factor = 1 + saturation;
        int n = width * height;
        for (int i = 0; i < n; i++) {
            int p = img[i];
            int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            float l = 0.299f * r + 0.587f * g + 0.114f * b;
            result[i] = (p & 0xff000000) | (clamp(Math.round(l + (r - l) * factor)) << 16)
                    | (clamp(Math.round(l + (g - l) * factor)) << 8) | clamp(Math.round(l + (b - l) * factor));
        }
    }

    /** Exposure as a gamma of exposure / 256: 256 keeps the image, smaller is brighter, larger darker. */
    public static void exposureControl(int[] img, int width, int height, int exposure, int[] result) {
        double gamma = Math.max(1, exposure) / 256.0;
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = clamp((int) Math.round(255 * Math.pow(i / 255.0, gamma)));
        }
        applyTable(img, width * height, table, table, table, result);
    }

    /** Lifts (shadow > 1) or deepens (< 1) the dark tones; bright tones stay nearly unchanged. */
    public static void shadow(int[] img, int width, int height, float shadow, int[] result) {
        float amount = shadow - 1;
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            float x = i / 255f;
            // strongest around the darker third, nothing at pure black and white
            table[i] = clamp(Math.round(255 * (x + amount * 1.5f * x * (1 - x) * (1 - x))));
        }
        applyTable(img, width * height, table, table, table, result);
    }

    /** The image with its highlights pulled down (the strongest highlight recovery). */
    public static void highlight(int[] img, int width, int height, int[] result) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            float x = i / 255f;
            table[i] = clamp(Math.round(255 * (x - 0.35f * x * x * x)));
        }
        applyTable(img, width * height, table, table, table, result);
    }

    /**
     * Mixes the image with its highlight-recovered version (overlay, from highlight): light 1 keeps
     * the image, 0.5 gives the overlay, 1.5 pushes the highlights the other way.
     */
    public static void highlightbar(int[] img, int width, int height, int[] overlay, int overlayWidth,
                                    int overlayHeight, float light, int[] result) {
        float t = (1 - light) * 2;
        int n = Math.min(width * height, overlayWidth * overlayHeight);
        for (int i = 0; i < n; i++) {
            int p = img[i];
            int q = overlay[i];
            int r = mix((p >> 16) & 0xff, (q >> 16) & 0xff, t);
            int g = mix((p >> 8) & 0xff, (q >> 8) & 0xff, t);
            int b = mix(p & 0xff, q & 0xff, t);
            result[i] = (p & 0xff000000) | (r << 16) | (g << 8) | b;
        }
    }

    /** Warmer (temperature > 0: more red, less blue) or cooler (< 0); -50..50. */
    public static void colorTemperature(int[] img, int width, int height, int temperature, int[] result) {
        int[] red = new int[256];
        int[] green = new int[256];
        int[] blue = new int[256];
        for (int i = 0; i < 256; i++) {
            red[i] = clamp(i + temperature);
            green[i] = clamp(i + temperature / 4);
            blue[i] = clamp(i - temperature);
        }
        applyTable(img, width * height, red, green, blue, result);
    }

    // ---- geometry

    /**
     * Stretches the image: factor > 0 makes it taller by (1 + factor), factor < 0 wider by
     * (1 - factor); factor is -1..1. out (may be the input array) must hold the new pixel count;
     * size receives {newHeight, newWidth}.
     */
    public static void adjustRatio(int[] pixels, int width, int height, float factor, int[] out, int[] size) {
        int newWidth = factor < 0 ? Math.round(width * (1 - factor)) : width;
        int newHeight = factor > 0 ? Math.round(height * (1 + factor)) : height;
        int[] src = new int[width * height];
        System.arraycopy(pixels, 0, src, 0, src.length);
        for (int y = 0; y < newHeight; y++) {
            float sy = (y + 0.5f) * height / newHeight - 0.5f;
            for (int x = 0; x < newWidth; x++) {
                float sx = (x + 0.5f) * width / newWidth - 0.5f;
                out[y * newWidth + x] = sample(src, width, height, sx, sy);
            }
        }
        size[0] = newHeight;
        size[1] = newWidth;
    }

    /**
     * Guesses the corners of a document in the picture: in each border band (the outer third on
     * each side) it takes the row or column with the strongest brightness edge. points receives the
     * corners left-top, right-top, right-bottom, left-bottom as x,y pairs; verLines and horLines the
     * two vertical and two horizontal edge lines as x1,y1,x2,y2 (the rest is left zero).
     */
    public static void getImageVertex(int[] pixels, int width, int height, int[] points, int[] verLines, int[] horLines) {
        int step = Math.max(1, Math.min(width, height) / 300);
        float[] colEdge = new float[width];
        float[] rowEdge = new float[height];
        for (int y = step; y < height - step; y += step) {
            for (int x = step; x < width - step; x += step) {
                int c = luma(pixels[y * width + x]);
                int dx = Math.abs(luma(pixels[y * width + x + step]) - c);
                int dy = Math.abs(luma(pixels[(y + step) * width + x]) - c);
                colEdge[x] += dx;
                rowEdge[y] += dy;
            }
        }
        int left = strongest(colEdge, 0, width / 3, 0);
        int right = strongest(colEdge, width - width / 3, width - 1, width - 1);
        int top = strongest(rowEdge, 0, height / 3, 0);
        int bottom = strongest(rowEdge, height - height / 3, height - 1, height - 1);

        points[0] = left;
        points[1] = top;
        points[2] = right;
        points[3] = top;
        points[4] = right;
        points[5] = bottom;
        points[6] = left;
        points[7] = bottom;

        if (verLines.length >= 8) {
            setLine(verLines, 0, left, 0, left, height - 1);
            setLine(verLines, 4, right, 0, right, height - 1);
        }
        if (horLines.length >= 8) {
            setLine(horLines, 0, 0, top, width - 1, top);
            setLine(horLines, 4, 0, bottom, width - 1, bottom);
        }
    }

    /**
     * Perspective correction: maps the quadrilateral points (left-top, right-top, right-bottom,
     * left-bottom as x,y pairs) of the width x height image onto an upright rectangle. out (may be
     * the input array) receives the result, outSize {height, width}; the result is kept within
     * width * height pixels. moveFlag (whether the user moved the corners) does not change the
     * computation. Returns 1, or 0 when the points do not form a usable quadrilateral.
     */
    public static int distortionProcess(int[] pixels, int width, int height, int[] points, int[] out, int[] outSize,
                                        boolean moveFlag) {
        float[] src = new float[8];
        for (int i = 0; i < 8; i++) {
            src[i] = points[i];
        }
        if (!isConvex(src)) {
            return 0;
        }
        float top = dist(src, 0, 1), bottom = dist(src, 3, 2);
        float leftEdge = dist(src, 0, 3), rightEdge = dist(src, 1, 2);
        float outW = Math.max(top, bottom);
        float outH = Math.max(leftEdge, rightEdge);
        if (outW < 2 || outH < 2) {
            return 0;
        }
        float fit = (float) Math.sqrt((double) width * height / (outW * outH));
        if (fit < 1) {
            outW *= fit;
            outH *= fit;
        }
        int w = Math.max(1, (int) outW);
        int h = Math.max(1, (int) outH);
        float[] dst = {0, 0, w, 0, w, h, 0, h};
        Matrix matrix = new Matrix();
        if (!matrix.setPolyToPoly(dst, 0, src, 0, 4)) {
            return 0;
        }
        float[] m = new float[9];
        matrix.getValues(m);
        int[] copy = new int[width * height];
        System.arraycopy(pixels, 0, copy, 0, copy.length);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float px = x + 0.5f, py = y + 0.5f;
                float z = m[Matrix.MPERSP_0] * px + m[Matrix.MPERSP_1] * py + m[Matrix.MPERSP_2];
                float sx = (m[Matrix.MSCALE_X] * px + m[Matrix.MSKEW_X] * py + m[Matrix.MTRANS_X]) / z - 0.5f;
                float sy = (m[Matrix.MSKEW_Y] * px + m[Matrix.MSCALE_Y] * py + m[Matrix.MTRANS_Y]) / z - 0.5f;
                out[y * w + x] = sample(copy, width, height, sx, sy);
            }
        }
        outSize[0] = h;
        outSize[1] = w;
        return 1;
    }

    // ---- helpers

    private static void applyTable(int[] img, int n, int[] red, int[] green, int[] blue, int[] result) {
        for (int i = 0; i < n; i++) {
            int p = img[i];
            result[i] = (p & 0xff000000) | (red[(p >> 16) & 0xff] << 16) | (green[(p >> 8) & 0xff] << 8) | blue[p & 0xff];
        }
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    private static int mix(int a, int b, float t) {
        return clamp(Math.round(a + (b - a) * t));
    }

    private static int luma(int p) {
        return (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000;
    }

    /** Index of the largest value in [from, to]; fallback when all are zero. */
    private static int strongest(float[] values, int from, int to, int fallback) {
        int best = fallback;
        float max = 0;
        for (int i = Math.max(0, from); i <= Math.min(values.length - 1, to); i++) {
            if (values[i] > max) {
                max = values[i];
                best = i;
            }
        }
        return best;
    }

    private static void setLine(int[] lines, int offset, int x1, int y1, int x2, int y2) {
        lines[offset] = x1;
        lines[offset + 1] = y1;
        lines[offset + 2] = x2;
        lines[offset + 3] = y2;
    }

    private static float dist(float[] p, int a, int b) {
        return (float) Math.hypot(p[2 * b] - p[2 * a], p[2 * b + 1] - p[2 * a + 1]);
    }

    /** True when the four points, in order, turn the same way at every corner. */
    private static boolean isConvex(float[] p) {
        int sign = 0;
        for (int i = 0; i < 4; i++) {
            int a = i, b = (i + 1) % 4, c = (i + 2) % 4;
            float cross = (p[2 * b] - p[2 * a]) * (p[2 * c + 1] - p[2 * b + 1]) - (p[2 * b + 1] - p[2 * a + 1]) * (p[2 * c] - p[2 * b]);
            int s = cross > 0 ? 1 : (cross < 0 ? -1 : 0);
            if (s == 0) {
                return false;
            }
            if (sign == 0) {
                sign = s;
            } else if (s != sign) {
                return false;
            }
        }
        return true;
    }

    /** Bilinear sample at (x, y), clamped to the image. */
    private static int sample(int[] src, int width, int height, float x, float y) {
        x = Math.max(0, Math.min(width - 1, x));
        y = Math.max(0, Math.min(height - 1, y));
        int x0 = (int) x, y0 = (int) y;
        int x1 = Math.min(x0 + 1, width - 1), y1 = Math.min(y0 + 1, height - 1);
        float fx = x - x0, fy = y - y0;
        int p00 = src[y0 * width + x0], p10 = src[y0 * width + x1];
        int p01 = src[y1 * width + x0], p11 = src[y1 * width + x1];
        int result = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            float top = ((p00 >> shift) & 0xff) * (1 - fx) + ((p10 >> shift) & 0xff) * fx;
            float bottom = ((p01 >> shift) & 0xff) * (1 - fx) + ((p11 >> shift) & 0xff) * fx;
            result |= clamp(Math.round(top * (1 - fy) + bottom * fy)) << shift;
        }
        return result;
    }
}
