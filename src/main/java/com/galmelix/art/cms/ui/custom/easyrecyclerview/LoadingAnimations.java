/*
 * Holds settings shared by the refresh views: a selectable layout id, and three static frame
 * lists. Each list is filled once, when the class first initializes, by the matching image view's
 * addFrames.
 */
package com.galmelix.art.cms.ui.custom.easyrecyclerview;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import com.galmelix.art.cms.R;

import java.util.ArrayList;
import java.util.List;

public final class LoadingAnimations {

    /**
     * Starts as the swipe layout until selectLayout changes it.
     */
    @LayoutRes
    static int layoutId = R.layout.ui_framework_swipe_recyclerview;

    /**
     * Code 1 selects the swipe layout and code 2 the progress layout; any other value leaves the
     * current layout unchanged.
     */
    public static void selectLayout(int layoutId) {
        switch (layoutId) {
            case 1:
                LoadingAnimations.layoutId = R.layout.ui_framework_swipe_recyclerview;
                break;
            case 2:
                LoadingAnimations.layoutId = R.layout.ui_framework_progress_recyclerview;
                break;
            default:
                break;
        }
    }

    //帧动画中的一帧：时长和图片资源
    public static class AnimationFrame {

        /**
         * The default of 100 is always replaced, because the only constructor sets duration.
         */
        int duration = 100;

        @DrawableRes
        int drawableRes;


        public AnimationFrame(int duration, @DrawableRes int drawableRes) {
            this.duration = duration;
            this.drawableRes = drawableRes;
        }
    }
    // HeaderImageView 的动画帧
    static List<AnimationFrame> headerFrames = new ArrayList<>();
    // FooterImageView 的动画帧
    static List<AnimationFrame> footerFrames = new ArrayList<>();
    // ProgressImageView 的动画帧
    static List<AnimationFrame> progressFrames = new ArrayList<>();


    static {
        // Runs on first use of this class, so the lists are filled before any image view reads
        // them.
        HeaderImageView.addFrames(headerFrames);

        FooterImageView.addFrames(footerFrames);

        ProgressImageView.addFrames(progressFrames);
    }
}
