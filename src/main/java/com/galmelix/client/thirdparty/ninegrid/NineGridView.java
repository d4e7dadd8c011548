/*
 * Shows up to nine image views in a grid of equal square cells. setImageUrls rebuilds the children
 * and passes each one to the shared static loader. onMeasure sizes the cells from the given width,
 * and onLayout places them using the same cell size, so the two passes stay consistent.
 */
package com.galmelix.client.thirdparty.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 九宫格图片：最多 9 张，每行 3 格，正方形格子，格间距 4dp。
 * 图片由全局的 ImageLoader 加载（在 Application 中 setImageLoader 设置一次）。
 */
public class NineGridView extends ViewGroup {

    /** 把 url 对应的图片显示到 imageView 上 */
    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);
    }

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    /**
     * Static, so every instance shares it. Views created while it is null stay empty, and setting
     * it later does not fill them.
     */
    private static ImageLoader imageLoader;

    private final int gap;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    /** 显示这些图片（超过 9 张的部分不显示） */
    public void setImageUrls(List<String> urls) {
        // Old children are dropped, so each call replaces the images instead of adding to them.
        removeAllViews();
        for (int i = 0; i < urls.size() && i < MAX_COUNT; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
            if (imageLoader != null) {
                imageLoader.onDisplayImage(getContext(), imageView, urls.get(i));
            }
        }
    }

    private int cellSize(int width) {
        // Example: width 300 px, no padding, gap 12 px at density 3 gives (300 - 24) / 3 = 92. Any
        // remainder from the integer division is left unused at the right.
        return (width - getPaddingLeft() - getPaddingRight() - gap * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        // Ceiling division: 4 children need 2 rows, 9 need 3, none need 0.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Example: 2 rows of 92 px with a 12 px gap give 196 px, plus vertical padding.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // Cells fill row by row; child 4 goes to column 1 of row 1.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
