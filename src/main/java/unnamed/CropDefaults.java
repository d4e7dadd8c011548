package unnamed;

import android.graphics.RectF;

/**
 * description 默认裁剪参数，封装了一些裁剪框需要用到的默认值和算法。
 */
public interface CropDefaults {

    float[] PERCENTS = {0f, 1f, 0.33f, 0.66f};

    float[] TRANSLATE_OFFSETS = {0f, 3f, -3f,};

    float[] SCALE_OFFSETS = {0f, 48f, -48f,};

    byte[] BYTE_PATTERN = {
            8, 8, 9, 8, 6, 8, 4, 8,
            4, 8, 4, 1, 4, 10, 4, 8,
            4, 4, 6, 4, 9, 4, 8, 4,
            8, 4, 8, 6, 8, 9, 8, 8,
    };

    enum Handle {
        LEFT(1),
        RIGHT(2),
        TOP(4),
        BOTTOM(8),

        /**
         * Corner masks are sums of edge bits, e.g. LEFT_TOP 5 = LEFT 1 + TOP 4.
         */
        LEFT_TOP(5),
        RIGHT_TOP(6),
        LEFT_BOTTOM(9),
        RIGHT_BOTTOM(10);

        static final int H = 0;
        static final int N = 1;
        static final int P = 0;
        static final int V = 2;
        /**
         * Sign by edge index parity: +1 for left/top (even), -1 for right/bottom (odd).
         */
        static final int[] PN = {1, -1};

        /**
         * Bit mask of the edges moved by this handle: 1 left, 2 right, 4 top, 8 bottom.
         */
        int v;

        Handle(final int v) {
            this.v = v;
        }

        /**
         * Returns the edges of the frame moved inwards by the given offset,
         * in the order left, right, top, bottom.
         */
        public static float[] cohesion(final RectF frame, final float offset)
        {
            return new float[] {
                    frame.left + offset, frame.right - offset,
                    frame.top + offset, frame.bottom - offset,
            };
        }

        /**
         * Strict comparisons: a point lying exactly on the inset border counts as outside.
         */
        public static boolean isCohesionContains(final RectF frame, final float offset,
                                                 final float x, final float y)
        {
            return (frame.left + offset < x && frame.right - offset > x
                    && frame.top + offset < y && frame.bottom - offset > y);
        }

        /**
         * Clamps the value between min and max.
         */
        public static float revise(final float value, final float min, final float max)
        {
            // If min exceeds max, max is returned.
            return Math.min(Math.max(value, min), max);
        }

        /**
         * Moves the edges selected by this handle by the given offset, keeping them
         * inside the margin of the outer frame and away from the opposite edges.
         * @param bounds outer frame
         * @param cohesion crop frame that is moved
         */
        public void move(RectF bounds, RectF cohesion,
                         float offsetX, float offsetY)
        {
            float
                    softBorders[] = cohesion(bounds, 60f),
                    boundaries[] = cohesion(cohesion, 150.72f),
                    finalBorders[] = cohesion(cohesion, 0f),
                    corrections[] = {offsetX, 0f, offsetY,};

            // Bit i selects edge i in the order left, right, top, bottom, matching the cohesion
            // arrays.
            for (int i = 0; i < 4; i++)
                if (0 != ((1 << i) & this.v))
                {
                    // Negating right/bottom edges lets one clamp serve both sides. For LEFT, left
                    // + offsetX stays between bounds.left + 60 and right - 150.72. For RIGHT, it
                    // stays between left + 150.72 and bounds.right - 60.
                    finalBorders[i] = PN[i & 1] * revise(
                            PN[i & 1] * (finalBorders[i] + corrections[i & 2]),
                            softBorders[i] * PN[i & 1],
                            boundaries[i + PN[i & 1]] * PN[i & 1]);
                }
            // RectF.set takes left, top, right, bottom, so the array indices go 0, 2, 1, 3.
            cohesion.set(finalBorders[0], finalBorders[2],
                    finalBorders[1], finalBorders[3]);
        }

        /**
         * Get the boundary point represented by an integer.
         */
        public static Handle valueOf(int mask) {
            for (Handle edge : Handle.values()) {
                if (edge.v == mask)
                    return edge;
            }
            // Null for masks that match no handle, such as 0 or 3.
            return null;
        }
    }
}
