package com.galmelix.hzx.pesdk.view.stitchview.listener;

/**
 * What the cells of a template collage report to their view.
 */
public interface StitchListener {

    /** A shared border between cells was dragged. */
    void onBorderMoved();

    /** Nothing is selected any more. */
    void onClearSelectState();

    /** The cell at movePosition is to be drawn last (on top). */
    void onDrawOrder(int movePosition);

    /** Two cells exchanged their pictures. */
    void onSwapTwoVessels();

    void onUpdateClickPosition(int clickPosition);

    void onUpdateSelectPosition(int selectPosition);
}
