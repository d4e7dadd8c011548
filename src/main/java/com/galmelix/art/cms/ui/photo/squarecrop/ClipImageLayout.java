/*
 * Stacks two zoomable image views and the border overlay, all filling the layout, with the overlay
 * added last so it draws on top. The constructor converts both paddings from dp to pixels and
 * hands them to the children. The visible main view uses the vertical window, and the invisible
 * second view uses the horizontal one. The border's default horizontal mode and the main view's
 * vertical mode both make the window height equal its width times clipScale, so the overlay and
 * the crop window coincide while both paddings stay equal.
 */
package com.galmelix.art.cms.ui.photo.squarecrop;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

/**
 * 自定义View，用来实现图片的截取
 *
 */
public class ClipImageLayout extends RelativeLayout {

    public ClipZoomImageView mainZoomView;
    public ClipZoomImageView hiddenZoomView;
    public ClipImageBorderView borderView;

    /**
     * Both values are in dp until the constructor converts them to pixels.
     */
    public int borderPadding = 20;
    public int zoomPadding = 20;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mainZoomView = new ClipZoomImageView(context);
        hiddenZoomView = new ClipZoomImageView(context);
        borderView = new ClipImageBorderView(context);

        android.view.ViewGroup.LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        this.addView(mainZoomView, lp);
        this.addView(hiddenZoomView, lp);
        this.addView(borderView, lp);

        borderPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, borderPadding, getResources()
                        .getDisplayMetrics());

        zoomPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, zoomPadding, getResources()
                        .getDisplayMetrics());

        //设置 边框宽度
        borderView.setHorizontalPadding(borderPadding);

        //设置放大图
        mainZoomView.setHorizontalPadding(zoomPadding);
        hiddenZoomView.setHorizontalPadding(borderPadding);

        //主要的缩放图使用 vertical 比例，另一张隐藏并使用 horizontal 比例
        mainZoomView.setScreenScale("vertical");
        hiddenZoomView.setVisibility(INVISIBLE);
        hiddenZoomView.setScreenScale("horizontal");
    }

    public String saveCrop(String crop) {
        // Delegates to the main view, so the saved crop is the area the user positioned.
        return mainZoomView.saveCropToFile(crop);
    }

    public void setClipScale(float clipScaleVal){
        borderView.setClipScale(clipScaleVal);
        // Redraws the overlay with the new ratio at once. The zoom view reads its ratio only
        // during its first fit, so this must be called before that layout pass.
        borderView.invalidate() ;
        mainZoomView.setClipScale(clipScaleVal);
    }


}
