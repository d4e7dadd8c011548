package com.galmelix.hzx.pesdk.callback;

import com.galmelix.hzx.pesdk.view.stitchview.TemplateView;

/**
 * The template collage page learns the outcome of its border / aspect / background sub-screen.
 */
public interface TemplatePageChangeCallback {

    void notifyBorderAspectBackgroundResult(boolean isNotChanged, TemplateView.Mode aspectMode);
}
