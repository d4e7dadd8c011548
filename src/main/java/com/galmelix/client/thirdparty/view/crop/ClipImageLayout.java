/*
 * Stacks two crop views in one frame and keeps their frame sizes in step with a single output
 * size. The portrait view gets short side by long side, and the landscape view gets long side by
 * short. Visibility toggles choose which view the user sees, while each clip call always goes to
 * its own view, whichever is shown.
 */
package com.galmelix.client.thirdparty.view.crop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 竖版 / 横版两个裁剪视图叠在一起，一次只显示一个（默认竖版）。
 * 输出尺寸由 setWidthO / setHeightO 给出（默认 1080 x 1920）：竖版框取短边作宽，横版框取长边作宽。
 */
public class ClipImageLayout extends FrameLayout {

    public ClipZoomImageView verticalClipView;
    public ClipZoomImageView horizontalClipView;

    private int widthO = 1080;
    private int heightO = 1920;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        verticalClipView = new ClipZoomImageView(context);
        horizontalClipView = new ClipZoomImageView(context);
        addView(verticalClipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(horizontalClipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Sizing happens before showing, so both views hold the default 1080 x 1920 pair from the
        // start; they place their frames once they get a nonzero size.
        applyClipSize();
        showVertical();
    }

    /**
     * Each setter recomputes both views at once, so setting width and then height passes through
     * an intermediate pair.
     */
    public void setWidthO(int widthO) {
        this.widthO = widthO;
        applyClipSize();
    }

    public void setHeightO(int heightO) {
        this.heightO = heightO;
        applyClipSize();
    }

    private void applyClipSize() {
        // Example: width 1080 and height 1920 give portrait 1080 x 1920 and landscape 1920 x 1080;
        // swapping the two values gives the same result.
        int shortSide = Math.min(widthO, heightO);
        int longSide = Math.max(widthO, heightO);
        verticalClipView.setClipSize(shortSide, longSide);
        horizontalClipView.setClipSize(longSide, shortSide);
    }

    public void showVertical() {
        verticalClipView.setVisibility(VISIBLE);
        horizontalClipView.setVisibility(GONE);
    }

    public void showHorizontal() {
        horizontalClipView.setVisibility(VISIBLE);
        verticalClipView.setVisibility(GONE);
    }

    /** 裁剪竖版框内的图片并保存到 path */
    public void clipVertical(String path, ClipZoomImageView.OnClipListener listener) {
        verticalClipView.clip(path, listener);
    }

    /** 裁剪横版框内的图片并保存到 path */
    public void clipHorizontal(String path, ClipZoomImageView.OnClipListener listener) {
        horizontalClipView.clip(path, listener);
    }
}
