/*
 * Image view that clips its drawing to a rounded rectangle matching its own bounds. A clip path is
 * built from the view size and the corner radius: it is rebuilt in onSizeChanged, built lazily in
 * onDraw while the cached size is zero, and applied before the image draws unless the radius is
 * zero.
 */
package com.galmelix.hzx.pesdk.view.stitchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.galmelix.hzx.pesdk.core.StitchMemory;
import com.galmelix.hzx.pesdk.view.stitchview.utils.SystemUtil;

import java.util.Arrays;

public final class CorpImageView extends AppCompatImageView {

    /**
     * Eight values, an x and a y radius for each of the four corners, as Path.addRoundRect
     * expects. Every entry holds the same radius.
     */
    private float[] cornerRadii;
    /**圆角默认设为4dp*/
    private float mRadius=SystemUtil.dip2px(StitchMemory.getContext(),4.0F);
    private RectF rectF;
    private int width;
    private int height;
    Path path =new Path();

    public CorpImageView(Context context) {
        super(context);
        cornerRadii= new float[]{mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius};
    }

    public CorpImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        cornerRadii= new float[]{mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius};
    }

    public CorpImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerRadii= new float[]{mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is built here when no size has been cached yet or setDefaultRadius has cleared
        // it, so a radius change takes effect on the next draw.
        if (width==0||height==0){
            path.reset();
            width=getWidth();
            height=getHeight();
            rectF=new RectF(0,0,width,height);
            path.addRoundRect(rectF,cornerRadii, Path.Direction.CW);
        }

        // A zero radius skips clipping entirely.
        if(mRadius!=0){
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        path.reset();
        width=getWidth();
        height=getHeight();
        rectF=new RectF(0,0,width,height);
        path.addRoundRect(rectF,cornerRadii, Path.Direction.CW);
    }

    /**设置圆角大小*/
    public void setDefaultRadius(float raidus){
        mRadius=raidus;
        // A zero width makes the next draw build the clip path again with the new radii.
        Arrays.fill(cornerRadii, raidus);
        width=0;
        invalidate();
    }

}
