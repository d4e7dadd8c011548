/*
 * Icon action that mirrors the selected sticker when the finger lifts after pressing the icon,
 * wherever it lifts; pressing it twice restores it.
 */
package com.galmelix.hzx.pesdk.ui.chartlet.sticker;

import android.view.MotionEvent;

/**
 * Handle that mirrors the selected sticker horizontally.
 */
public class FlipHorizontallyEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker();
    }
}
