package com.galmelix.hzx.pesdk.view.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

/**
 * A four-corner crop outline over a picture in an ImageViewTouchBase. Corners are kept in picture
 * pixels (left-top, right-top, right-bottom, left-bottom) and can be dragged; while a corner is
 * dragged, the part image view shows the picture magnified around it. Detected edge lines are drawn
 * as guides.
 */
public class HighlightView {

    private static final float MAGNIFY_HALF_SIZE = 60;

    /** True once the user has moved a corner. */
    public boolean moveFlag;
    /** View-coordinate rectangle of the initial crop (set by the caller with computeLayout). */
    public Rect drawRect;

    private final ImageViewTouchBase view;
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private Matrix matrix = new Matrix();
    private Rect imageRect;
    private Point[] points;
    private int[] verLines;
    private int[] horLines;
    private boolean keepInImage;
    private boolean focused;

    private ImageView partImageView;
    private RotateBitmap partBitmap;

    public HighlightView(View view) {
        this.view = (ImageViewTouchBase) view;
        density = view.getResources().getDisplayMetrics().density;
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2 * density);
        outlinePaint.setColor(0xFF1890FF);
        cornerPaint.setColor(0xFF1890FF);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1 * density);
        linePaint.setColor(0x66FFFFFF);
        shadePaint.setColor(0x88000000);
    }

    /** The view that shows the magnified picture around a dragged corner. */
    public void setPartImageView(ImageView partImageView, RotateBitmap bitmap) {
        this.partImageView = partImageView;
        this.partBitmap = bitmap;
    }

    /**
     * @param m           picture to view matrix
     * @param imageRect   the picture's bounds in picture pixels
     * @param cropPoints  the four corners in picture pixels
     * @param verLines    detected vertical lines (x1,y1,x2,y2 groups) or null
     * @param horLines    detected horizontal lines or null
     * @param keepInImage whether corners stay inside the picture
     */
    public void setup(Matrix m, Rect imageRect, Point[] cropPoints, int[] verLines, int[] horLines, boolean keepInImage) {
        this.matrix = new Matrix(m);
        this.imageRect = imageRect;
        this.points = new Point[4];
        for (int i = 0; i < 4; i++) {
            points[i] = new Point(cropPoints[i]);
        }
        this.verLines = verLines;
        this.horLines = horLines;
        this.keepInImage = keepInImage;
        moveFlag = false;
    }

    /** A picture-pixel rectangle mapped to view coordinates. */
    public Rect computeLayout(Rect rect) {
        RectF r = new RectF(rect);
        currentMatrix().mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    public void setFocus(boolean focus) {
        focused = focus;
    }

    public boolean hasFocus() {
        return focused;
    }

    /** The four corners in picture pixels: left-top, right-top, right-bottom, left-bottom. */
    public Point[] computeCropVertext() {
        Point[] result = new Point[4];
        for (int i = 0; i < 4; i++) {
            result[i] = new Point(points[i]);
        }
        return result;
    }

    /** Index of the corner within reach of the view point, or -1. */
    int hitCorner(float x, float y) {
        if (points == null) {
            return -1;
        }
        float[] mapped = mappedPoints();
        float reach = 28 * density;
        int best = -1;
        double bestDistance = reach;
        for (int i = 0; i < 4; i++) {
            double d = Math.hypot(mapped[2 * i] - x, mapped[2 * i + 1] - y);
            if (d <= bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best;
    }

    /** Moves corner index to the view point (converted to picture pixels). */
    void moveCorner(int index, float x, float y) {
        Matrix inverse = new Matrix();
        if (!currentMatrix().invert(inverse)) {
            return;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        int px = Math.round(p[0]);
        int py = Math.round(p[1]);
        if (keepInImage && imageRect != null) {
            px = Math.max(imageRect.left, Math.min(imageRect.right - 1, px));
            py = Math.max(imageRect.top, Math.min(imageRect.bottom - 1, py));
        }
        points[index].set(px, py);
        moveFlag = true;
        showPart(px, py);
    }

    void endMove() {
        if (partImageView != null) {
            partImageView.setVisibility(View.INVISIBLE);
        }
    }

    private void showPart(int x, int y) {
        if (partImageView == null || partBitmap == null || partBitmap.getBitmap() == null) {
            return;
        }
        Bitmap bitmap = partBitmap.getBitmap();
        int half = Math.round(MAGNIFY_HALF_SIZE);
        int left = Math.max(0, Math.min(bitmap.getWidth() - 1, x - half));
        int top = Math.max(0, Math.min(bitmap.getHeight() - 1, y - half));
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, 2 * half));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, 2 * half));
        Bitmap part = Bitmap.createBitmap(bitmap, left, top, width, height).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(part);
        canvas.drawCircle(x - left, y - top, 3, cornerPaint);
        partImageView.setImageBitmap(part);
        partImageView.setVisibility(View.VISIBLE);
    }

    public void draw(Canvas canvas) {
        if (points == null) {
            return;
        }
        Matrix m = currentMatrix();
        canvas.save();
        canvas.concat(m);
        float scale = m.mapRadius(1f);
        linePaint.setStrokeWidth(1 * density / scale);
        drawLines(canvas, verLines);
        drawLines(canvas, horLines);
        canvas.restore();

        float[] mapped = mappedPoints();
        Path quad = new Path();
        quad.moveTo(mapped[0], mapped[1]);
        for (int i = 1; i < 4; i++) {
            quad.lineTo(mapped[2 * i], mapped[2 * i + 1]);
        }
        quad.close();
        if (focused) {
            Path shade = new Path();
            shade.setFillType(Path.FillType.EVEN_ODD);
            RectF bounds = new RectF(imageRect);
            m.mapRect(bounds);
            shade.addRect(bounds, Path.Direction.CW);
            shade.addPath(quad);
            canvas.drawPath(shade, shadePaint);
        }
        canvas.drawPath(quad, outlinePaint);
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle(mapped[2 * i], mapped[2 * i + 1], 8 * density, cornerPaint);
        }
    }

    private void drawLines(Canvas canvas, int[] lines) {
        if (lines == null) {
            return;
        }
        for (int i = 0; i + 3 < lines.length; i += 4) {
            canvas.drawLine(lines[i], lines[i + 1], lines[i + 2], lines[i + 3], linePaint);
        }
    }

    private float[] mappedPoints() {
        float[] mapped = new float[8];
        for (int i = 0; i < 4; i++) {
            mapped[2 * i] = points[i].x;
            mapped[2 * i + 1] = points[i].y;
        }
        currentMatrix().mapPoints(mapped);
        return mapped;
    }

    /** The view's current picture matrix (the one given to setup until the view is laid out). */
    private Matrix currentMatrix() {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            matrix = view.getUnRotatedMatrix();
        }
        return matrix;
    }
}
