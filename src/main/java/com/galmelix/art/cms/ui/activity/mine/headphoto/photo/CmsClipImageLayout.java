/*
 * Stacks two zoom views and the border overlay in one RelativeLayout, each filling the parent. The
 * 20 dp paddings are converted to pixels once, in the constructor. Only the vertical zoom view is
 * shown, and it is the one saveCrop reads. The horizontal view stays invisible. The border keeps
 * its default "horizontal" mode, where the window height is clipWidth times clipScale. This is the
 * same rule the vertical zoom view uses for its clipHeight, so the mask lines up with the area
 * that gets saved.
 */
package com.galmelix.art.cms.ui.activity.mine.headphoto.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

public class CmsClipImageLayout extends RelativeLayout {
    public int cropPadding = 20;
    public int imagePadding = 20;
    public CmsClipZoomImageView verticalZoomView;
    public CmsClipZoomImageView horizontalZoomView;
    public CmsClipImageBorderView borderView;

    public CmsClipImageLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
        verticalZoomView = new CmsClipZoomImageView(context);
        horizontalZoomView = new CmsClipZoomImageView(context);
        borderView = new CmsClipImageBorderView(context);
        LayoutParams mLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        this.addView(verticalZoomView, mLayoutParams);
        this.addView(horizontalZoomView, mLayoutParams);
        // The border view is added last, so it draws above both images.
        this.addView(borderView, mLayoutParams);

        cropPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                cropPadding, getResources().getDisplayMetrics());

        imagePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                imagePadding, getResources().getDisplayMetrics());
        borderView.setHorizontalPadding(cropPadding);
        // The vertical view uses imagePadding while the border uses cropPadding. Both start at 20
        // dp, which keeps the image window and the drawn frame the same width.
        verticalZoomView.setHorizontalPadding(imagePadding );
        horizontalZoomView.setHorizontalPadding(cropPadding );

        verticalZoomView.setScreenScale("vertical");
        horizontalZoomView.setVisibility(View.INVISIBLE);
        horizontalZoomView.setScreenScale("horizontal");

    }

    /**
     * Returns the given path, or null when the write failed.
     */
    public String saveCrop(String filePath) {
        return verticalZoomView.saveCropBitmap(filePath);
    }
    public void setClipScale(float clipScale){
        // The border reads clipScale on each draw, so invalidating it is enough to redraw. The
        // zoom view reads it only in its first layout pass with a drawable, so this call must come
        // before the image is set.
        borderView.setClipScale(clipScale);
        borderView.invalidate();
        verticalZoomView.setClipScale(clipScale);
    }

}
