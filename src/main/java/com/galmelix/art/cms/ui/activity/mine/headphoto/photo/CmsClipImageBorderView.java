/*
 * Draws a translucent dark mask over everything outside a centered crop window and outlines the
 * window with a white stroke. The geometry is recomputed on every onDraw from the view size,
 * horizontalPadding and the mode string. In "horizontal" mode the window height is clipWidth times
 * clipScale; in "vertical" mode it is a fixed 16:9 (height to width). The setters only store
 * values, so a caller must invalidate the view to see a change.
 */
package com.galmelix.art.cms.ui.activity.mine.headphoto.photo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CmsClipImageBorderView extends View {
    private int borderColor = Color.parseColor("#FFFFFF");
    /**
     * Given in dp and converted to pixels in the constructor, so 1 dp at density 3 becomes a 3 px
     * stroke.
     */
    private int borderWidth = 1;
    private int horizontalPadding;
    private float clipScale = 1.0f;
    private String screenScale = "horizontal";
    private int clipWidth;
    private int clipTop;
    private Paint paint;

    public CmsClipImageBorderView(Context context) {
        this(context, null);
    }

    public CmsClipImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsClipImageBorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources().getDisplayMetrics());
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a 1080 px wide view with 60 px padding gives a 960 px window.
        clipWidth = getWidth() - 2 * horizontalPadding;
        int clipHeight = getHeight() - clipWidth;
        clipHeight /= 2;
        paint.setColor(Color.parseColor("#aa000000"));
        paint.setStyle(Paint.Style.FILL);

        if (screenScale.equals("horizontal")) {
            // With height 1920, clipWidth 960 and clipScale 1, clipTop is (1920 - 960) / 2 = 480,
            // which makes a square window.
            clipTop = (int) ((getHeight() - (float) clipWidth * (clipScale)) / 2);
        }
        // These two strips cover the full height at the left and right, outside the window's
        // columns.
        canvas.drawRect(0,0,horizontalPadding, getHeight(),paint);
        canvas.drawRect(getWidth()-horizontalPadding,0,getWidth(),getHeight(),paint);

        if (screenScale.equals("vertical")) {
            // Integer division runs first: 960 / 9 = 106, times 16 = 1696, so clipTop = (1920 -
            // 1696) / 2 = 112. With any other mode string, clipTop keeps its previous value.
            clipTop = (getHeight() - +clipWidth / 9 * 16) / 2;
        }

        // The top and bottom bands span only the window's columns, so they don't overlap the side
        // strips, and they are the same height, which keeps the window vertically centered.
        canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding, clipTop, paint);
        canvas.drawRect(horizontalPadding, getHeight() - clipTop, getWidth() - horizontalPadding, getHeight(), paint);

        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.STROKE);
        // The outline is drawn last, so it sits on the window's edge above the mask.
        canvas.drawRect(horizontalPadding, clipTop, getWidth() - horizontalPadding, getHeight() - clipTop, paint);
    }

    public void setClipScale(float clipScale) {
        this.clipScale = clipScale;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }
    public void setScreenScale(final String screenScale) {
        this.screenScale = screenScale;
    }
}
