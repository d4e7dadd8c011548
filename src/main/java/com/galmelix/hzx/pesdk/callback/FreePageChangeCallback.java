package com.galmelix.hzx.pesdk.callback;

import com.galmelix.hzx.pesdk.view.stitchview.FreeView;

/**
 * The free collage page learns the outcome of its aspect / blur sub-screen.
 */
public interface FreePageChangeCallback {

    void notifyBorderAspectBackgroundResult(boolean isBackChange, FreeView.Mode mode);
}
