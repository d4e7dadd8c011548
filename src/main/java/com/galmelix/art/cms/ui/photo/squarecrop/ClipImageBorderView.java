/*
 * Draws the crop overlay: dimmed bands around a clear window, plus a stroked border on that
 * window's edge. The owner sets the side padding, the height-to-width ratio and the orientation
 * string, then requests a redraw. onDraw derives the window from the view's current size on every
 * pass, so it follows size changes without extra state.
 */
package com.galmelix.art.cms.ui.photo.squarecrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ClipImageBorderView extends View {

    private int borderColor = Color.parseColor("#FFFFFF");
    /**
     * Starts in dp and is converted to pixels in the constructor; for example, 1 dp on a 3x
     * display becomes 3 px.
     */
    private int strokeWidth = 1;
    private Paint paint;

    private int horizontalPadding;

    private int clipWidth;
    /**
     * Height of the top and bottom dimmed bands. onDraw recomputes it only when screenScale equals
     * one of its two strings; any other value keeps the previous height.
     */
    private int verticalOffset;

    //以裁剪区域宽度为主的 宽高比
    private float clipScale = 1f;

    private String screenScale = "horizontal";

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, strokeWidth, getResources()
                        .getDisplayMetrics());
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 计算正方形边长
        clipWidth = getWidth() - horizontalPadding * 2;
        //计算距离屏幕垂直边界 间距
        int ver = (getHeight() - clipWidth) / 2;
        paint.setColor(Color.parseColor("#aa000000"));
        paint.setStyle(Paint.Style.FILL);
        // 左边
        canvas.drawRect(0, 0, horizontalPadding, getHeight(), paint);
        // 右边
        canvas.drawRect(getWidth() - horizontalPadding, 0,
                getWidth(), getHeight(), paint);

        if (screenScale.equals("horizontal")) {
            // The window height is clipWidth times clipScale, centred vertically; for example,
            // height 2000, clipWidth 1000 and clipScale 1 give an offset of 500, which leaves rows
            // 500 to 1500 clear.
            verticalOffset = (int) ((getHeight() - clipWidth * clipScale) / 2);

        }
        if(screenScale.equals("vertical")){
            // This branch ignores clipScale and uses a fixed 16:9 height-to-width window in
            // integer arithmetic; for example, clipWidth 900 gives a 1600 px window, and a height
            // of 2000 gives an offset of 200.
            verticalOffset = (getHeight() - clipWidth / 9 * 16 ) / 2;
        }

        // 上边
        canvas.drawRect(horizontalPadding, 0, getWidth()
                        - horizontalPadding, verticalOffset,
                paint);
        // 下边
        canvas.drawRect(horizontalPadding, getHeight()
                        - verticalOffset, getWidth() - horizontalPadding,
                getHeight(), paint);

        paint.setColor(borderColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // The border uses exactly the clear window's rectangle, so the stroke straddles the edge
        // of the dimmed bands.
        canvas.drawRect(horizontalPadding, verticalOffset,
                getWidth() - horizontalPadding,
                getHeight() - verticalOffset, paint);

    }

    /**
     * Takes effect only on the next draw; ClipImageLayout invalidates the view right after calling
     * this.
     */
    public void setClipScale(float clipScale) {
        this.clipScale = clipScale;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public void setScreenScale(String screenScale){
        this.screenScale = screenScale;
    }
}
