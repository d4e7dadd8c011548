/*
 * Plays a looping frame animation, built from the shared headerFrames list in LoadingAnimations,
 * as the view's background. LoadingAnimations' static initializer calls addFrames once to fill
 * that list. The attribute-taking constructors read the list through startFrameAnimation, so
 * layout-inflated views animate from construction. The context-only constructor skips this.
 * onDetachedFromWindow stops the AnimationDrawable found in the image-drawable slot and releases
 * each of its frames.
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

public class HeaderImageView extends AppCompatImageView {

    public HeaderImageView(Context context) {
        // No animation is set up here, unlike the attribute-taking constructors.
        super(context);
    }

    public HeaderImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        startFrameAnimation();
    }

    /**
     * Appends 21 frames of 40 ms each, so one loop lasts 21 × 40 = 840 ms, faster per frame than
     * the footer's 50 ms.
     */
    public static void addFrames(List<LoadingAnimations.AnimationFrame> animationFrames) {
        animationFrames.add(new LoadingAnimations.AnimationFrame(40,R.drawable.refresh_loading_4));
        animationFrames.add(new LoadingAnimations.AnimationFrame(40,R.drawable.refresh_loading_8));
        animationFrames.add(new LoadingAnimations.AnimationFrame(40,R.drawable.refresh_loading_12));
        animationFrames.add(new LoadingAnimations.AnimationFrame(40,R.drawable.refresh_loading_16));
        animationFrames.add(new LoadingAnimations.AnimationFrame(40,R.drawable.refresh_loading_20));
        animationFrames.add(new LoadingAnimations.AnimationFrame(40,R.drawable.refresh_loading_24));
        animationFrames.add(new LoadingAnimations.AnimationFrame(40,R.drawable.refresh_loading_28));
        animationFrames.add(new LoadingAnimations.AnimationFrame(40,R.drawable.refresh_loading_32));
        animationFrames.add(new LoadingAnimations.AnimationFrame(40,R.drawable.refresh_loading_36));
        animationFrames.add(new LoadingAnimations.AnimationFrame(40,R.drawable.refresh_loading_40));
        animationFrames.add(new LoadingAnimations.AnimationFrame(40,R.drawable.refresh_loading_44));
        animationFrames.add(new LoadingAnimations.AnimationFrame(40,R.drawable.refresh_loading_48));
        animationFrames.add(new LoadingAnimations.AnimationFrame(40,R.drawable.refresh_loading_52));
        animationFrames.add(new LoadingAnimations.AnimationFrame(40,R.drawable.refresh_loading_56));
        animationFrames.add(new LoadingAnimations.AnimationFrame(40,R.drawable.refresh_loading_60));
        animationFrames.add(new LoadingAnimations.AnimationFrame(40,R.drawable.refresh_loading_64));
        animationFrames.add(new LoadingAnimations.AnimationFrame(40,R.drawable.refresh_loading_68));
        animationFrames.add(new LoadingAnimations.AnimationFrame(40,R.drawable.refresh_loading_72));
        animationFrames.add(new LoadingAnimations.AnimationFrame(40,R.drawable.refresh_loading_76));
        animationFrames.add(new LoadingAnimations.AnimationFrame(40,R.drawable.refresh_loading_80));
        animationFrames.add(new LoadingAnimations.AnimationFrame(40,R.drawable.refresh_loading_84));
    }

    private void startFrameAnimation() {
        // One AnimationDrawable per view, so several header views play on their own timelines.
        AnimationDrawable mFrameAnim = new AnimationDrawable();
        for (LoadingAnimations.AnimationFrame animationFrame : LoadingAnimations.headerFrames) {
            // The resource drawable and duration come from each shared AnimationFrame, in list
            // order.
            mFrameAnim.addFrame(this.getContext().getResources().getDrawable(animationFrame.drawableRes), animationFrame.duration);
        }
        // Repeats without end instead of holding the last frame.
        mFrameAnim.setOneShot(false);
        // Placing the animation in the background keeps the src drawable slot for other content.
        this.setBackground(mFrameAnim);

        // A freshly built drawable is not yet running, so this starts it.
        if (!mFrameAnim.isRunning()) {
            mFrameAnim.start();
        }
    }

    public HeaderImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startFrameAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null image drawable means nothing is released. A non-null one must be an
        // AnimationDrawable for the cast to succeed.
        AnimationDrawable animationDrawable = (AnimationDrawable) getDrawable();
        if (animationDrawable != null) {
            // Stopping first halts frame scheduling before the frames are torn down.
            animationDrawable.stop();
            for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                Drawable frame = animationDrawable.getFrame(i);
                // Only bitmap-backed frames are recycled; other drawable types just lose their
                // callback.
                if (frame instanceof BitmapDrawable) {
                    ((BitmapDrawable) frame).getBitmap().recycle();
                }
                // Without the callback, the frame no longer points back at its container for
                // invalidation.
                frame.setCallback(null);
            }
            // Detaches the animation itself from the view that drew it.
            animationDrawable.setCallback(null);
        }
    }
}
