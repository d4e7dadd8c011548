/*
 * Adds the same spacing on all four sides of every RecyclerView item, so two neighbouring items
 * end up separated by twice the configured value.
 */
package com.galmelix.hzx.pesdk.adapter.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class STBackgroundDecoration extends RecyclerView.ItemDecoration {

    private int space ;

    public STBackgroundDecoration(int space) {
        this.space = space ;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With space 8, one item's right edge and the next item's left edge each add 8, leaving a
        // 16 pixel gap.
        outRect.right = space ;
        outRect.left = space ;
        outRect.top = space ;
        outRect.bottom = space ;
    }
}
