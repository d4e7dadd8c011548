/*
 * Custom view that draws a bitmap through a cached matrix, optionally clipped to a crop rectangle.
 * Callers set the bitmap, crop rect, flips, rotation and reference width, then call resetMatrix.
 * resetMatrix rebuilds the matrix and the clip path and invalidates, while onDraw only applies
 * that cached state. With an empty crop rect, the bitmap is fitted and centred in the view.
 * Otherwise the crop rect is moved to the view centre and scaled to fit the view.
 */
package com.galmelix.hzx.pesdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CutImageView extends View {

    private Bitmap bitmap;
    private Paint paint = new Paint();
    /**
     * Crop rectangle in the space of the bitmap after it is scaled to originWidth, flipped and
     * rotated; a width of 0 means no crop.
     */
    private RectF mRect = new RectF();
    private Matrix matrix = new Matrix();
    private Path mClipPath  = new Path();
    /**
     * Width the bitmap is scaled to before cropping. A value of 0 means the bitmap's own width,
     * which resetMatrix then stores here.
     */
    private float originWidth = 0;

    /**
     * Degrees; only values that are 90, 180 or 270 modulo 360 rotate the image, and any other
     * value leaves it unrotated.
     */
    private int rotate;
    /**
     * Per-axis scale factor applied about the image centre: 1 keeps the axis and -1 mirrors it.
     */
    private int flipX = 1;
    private int flipY = 1;

    public CutImageView(Context context) {
        super(context);
    }

    public CutImageView(Context context, @Nullable AttributeSet attrs ) {
        super(context, attrs);
    }

    public void setRate(){
    }


    public void updateRect(int left,int top,int right,int bottom){
        this.mRect.left = left*1.0f;
        this.mRect.top = top*1.0f;
        this.mRect.right = right*1.0f;
        this.mRect.bottom = bottom*1.0f;
    }

    public void setFlipX(int flipX) {
        this.flipX = flipX;
    }

    public void setFlipY(int flipY) {
        this.flipY = flipY;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public void setOriginWidth(float originWidth){
        this.originWidth = originWidth;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        if (bitmap != null) {
            // Clip only when a crop rect is set; the clip path is built by resetMatrix.
            if(mRect.width()>0){
                canvas.clipPath(mClipPath);
            }
            canvas.drawBitmap(bitmap,matrix,paint);
        }
        canvas.restore();

    }

    /**
     * Relies on the view having been laid out, because it divides by the view's size, and on a
     * bitmap having been set.
     */
    public void resetMatrix(){

        this.matrix.reset();
        if(this.mRect.width() == 0){

            // Fit-centre without a crop. Example: a 1000x500 bitmap in a 600x600 view has the
            // wider aspect (2 > 1). It takes the else branch: scale 0.6, then a downward shift of
            // (600-300)/2 = 150.
            if(bitmap.getWidth()*1.0f/bitmap.getHeight()<getWidth()*1.0f/getHeight()){
                float scale = getHeight()*1.0f/this.bitmap.getHeight();
                this.matrix.postScale(scale,scale);
                this.matrix.postTranslate((getWidth()-this.bitmap.getWidth()*scale)/2f,0);
            }else {
                float scale = getWidth()*1.0f/this.bitmap.getWidth();
                this.matrix.postScale(scale,scale);
                this.matrix.postTranslate(0,(getHeight()-this.bitmap.getHeight()*scale)/2f);

            }

        }else {
            if (bitmap != null) {
                float height = 0f;
                if(originWidth>0){
                    this.matrix.postScale(originWidth*1.0f / bitmap.getWidth(),originWidth*1.0f / bitmap.getWidth());
                    height = bitmap.getHeight()*originWidth/bitmap.getWidth();
                }else {
                    originWidth = bitmap.getWidth();
                    height = bitmap.getHeight();

                }
                Matrix toMatrix= new Matrix();

                // Flipping about the centre of the scaled image keeps the image in place while
                // mirroring it.
                this.matrix.postScale(flipX,flipY,originWidth/2f,height/2f);

                // Each rotation is about the origin, so a translate moves the image back into
                // positive coordinates. For example, at 90 degrees a w-by-h image spans x from -h
                // to 0, hence the shift by height.
                if(rotate%360 ==90){
                    this.matrix.postRotate(90);
                    this.matrix.postTranslate(height,0);
                }else if(rotate%360 ==180){
                    this.matrix.postRotate(180);
                    this.matrix.postTranslate(originWidth,height);
                }else if(rotate%360 ==270){
                    this.matrix.postRotate(270);
                    this.matrix.postTranslate(0,originWidth);
                }

                float centerX = this.mRect.width()/2f+this.mRect.left;
                float centerY = this.mRect.height()/2f+this.mRect.top;
                // Moves the crop rect's centre onto the view's centre.
                this.matrix.postTranslate(getWidth()/2*1.0f-centerX,getHeight()/2*1.0f-centerY);


                // Fits the crop rect inside the view using the width ratio, unless the rect is
                // relatively taller than the view. Example: a 200x400 rect in a 600x800 view gives
                // 2 > 1.33, so the scale is 800/400 = 2.
                float scale = getWidth()*1.0f/this.mRect.width();
                if(this.mRect.height()*1.0f/this.mRect.width()>getHeight()*1.0f/getWidth()){
                    scale = getHeight()*1.0f/this.mRect.height();
                }
                this.matrix.postScale(scale,scale,getWidth()/2,getHeight()/2);
                // Same centring and scaling, applied to the crop rect alone to get the clip area
                toMatrix.postTranslate(getWidth()/2*1.0f-centerX,getHeight()/2*1.0f-centerY);
                toMatrix.postScale(scale,scale,getWidth()/2,getHeight()/2);


                // The clip path is in view coordinates, so it is rebuilt from the mapped rect on
                // every reset.
                RectF saveRect = new RectF();
                toMatrix.mapRect(saveRect,this.mRect);
                this.mClipPath.reset();
                this.mClipPath.addRect(saveRect, Path.Direction.CW);
            }
        }
        invalidate();
    }

    public void setBitmap(Bitmap bitmap) {
        // Only stores the bitmap and redraws; the matrix and clip keep their old values until
        // resetMatrix runs.
        this.bitmap = bitmap;
        invalidate();
    }
}
