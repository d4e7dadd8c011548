package com.galmelix.hzx.pesdk.ui.chartlet.sticker;

import android.view.MotionEvent;

/**
 * What touching one of the handle icons of the selected sticker does.
 */
public interface StickerIconEvent {

    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
