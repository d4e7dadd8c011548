/*
 * Plays a looping frame animation as the view's background, built from the shared progressFrames
 * list in LoadingAnimations. addFrames fills that list once, from LoadingAnimations' static
 * initializer. All three constructors call startFrameAnimation, so every instance animates from
 * construction, including ones built in code with only a context. onDetachedFromWindow stops the
 * AnimationDrawable held as the image drawable and frees its bitmap frames.
 */
package com.galmelix.art.cms.ui.custom.easyrecyclerview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.galmelix.art.cms.R;

import java.util.List;

public class ProgressImageView extends AppCompatImageView {

    public ProgressImageView(Context context) {
        super(context);
        startFrameAnimation();
    }

    public ProgressImageView(Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
        startFrameAnimation();
    }

    /**
     * Appends 10 frames of 70 ms each, so one loop lasts 10 × 70 = 700 ms.
     */
    public static void addFrames(List<LoadingAnimations.AnimationFrame> animationFrames) {
        animationFrames.add(new LoadingAnimations.AnimationFrame(70,R.drawable.ui_framework_pull_footer_1));
        animationFrames.add(new LoadingAnimations.AnimationFrame(70,R.drawable.ui_framework_pull_footer_2));
        animationFrames.add(new LoadingAnimations.AnimationFrame(70,R.drawable.ui_framework_pull_footer_3));
        animationFrames.add(new LoadingAnimations.AnimationFrame(70,R.drawable.ui_framework_pull_footer_4));
        animationFrames.add(new LoadingAnimations.AnimationFrame(70,R.drawable.ui_framework_pull_footer_5));
        animationFrames.add(new LoadingAnimations.AnimationFrame(70,R.drawable.ui_framework_pull_footer_6));
        animationFrames.add(new LoadingAnimations.AnimationFrame(70,R.drawable.ui_framework_pull_footer_7));
        animationFrames.add(new LoadingAnimations.AnimationFrame(70,R.drawable.ui_framework_pull_footer_8));
        animationFrames.add(new LoadingAnimations.AnimationFrame(70,R.drawable.ui_framework_pull_footer_9));
        animationFrames.add(new LoadingAnimations.AnimationFrame(70,R.drawable.ui_framework_pull_footer_10));
    }

    private void startFrameAnimation() {
        // Each view builds its own AnimationDrawable, so stopping one leaves the others playing.
        AnimationDrawable mFrameAnim = new AnimationDrawable();
        for (LoadingAnimations.AnimationFrame animationFrame : LoadingAnimations.progressFrames) {
            // Frames are added in list order, each with its own duration.
            mFrameAnim.addFrame(this.getContext().getResources().getDrawable(animationFrame.drawableRes), animationFrame.duration);
        }
        // Loops until stopped.
        mFrameAnim.setOneShot(false);
        // Uses the background slot, so any src image is drawn over the animation.
        this.setBackground(mFrameAnim);

        if (!mFrameAnim.isRunning()) {
            mFrameAnim.start();
        }
    }

    public ProgressImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startFrameAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null drawable skips cleanup. A drawable of another type would fail the cast.
        AnimationDrawable animationDrawable = (AnimationDrawable) getDrawable();
        if (animationDrawable != null) {
            animationDrawable.stop();
            for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                Drawable frame = animationDrawable.getFrame(i);
                // Recycled bitmaps free their pixel memory and cannot be drawn afterward.
                if (frame instanceof BitmapDrawable) {
                    ((BitmapDrawable) frame).getBitmap().recycle();
                }
                // Each frame loses its callback, so it can no longer invalidate the container.
                frame.setCallback(null);
            }
            animationDrawable.setCallback(null);
        }
    }

}
