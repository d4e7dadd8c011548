/*
 * Spaces the cells of a three-column grid, taking the column as the adapter position modulo 3. The
 * outer columns get the edge spacing on their inner side only, and the middle column gets
 * centerSpacing on both sides.
 */
package com.galmelix.art.cms.ui.photo.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PickPictureDecoration extends RecyclerView.ItemDecoration {
    private int edgeSpacing;
    private int spacing;
    private int centerSpacing;

    public PickPictureDecoration(int spacing, int edgSpacing) {
        this.spacing = spacing;
        this.edgeSpacing = edgSpacing;
        // For example, spacing 10 and edge 6 give 14, so a row's offsets are 0|6, 14|14, 6|0, each
        // with a bottom of 20.
        this.centerSpacing = spacing * 2 - edgSpacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {

        int positon = parent.getChildAdapterPosition(view);

        if (positon % 3 == 0) {
            rect.left = 0;
            rect.right = edgeSpacing;
        } else if (positon % 3 == 1) {
            rect.right = centerSpacing;
            rect.left = centerSpacing;
        } else {
            rect.left = edgeSpacing;
            rect.right = 0;
        }
        rect.bottom = spacing * 2;
    }

}
