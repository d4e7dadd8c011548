/*
 * Adds equal left and right spacing to every RecyclerView item and leaves the top and bottom
 * offsets unassigned.
 */
package com.galmelix.hzx.pesdk.adapter.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class STFreeBackgroundDecoration extends RecyclerView.ItemDecoration{

    private int space ;

    public STFreeBackgroundDecoration(int space) {
        this.space = space ;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Each item gets space on both sides, so with space 5 two neighbours sit 10 pixels apart.
        outRect.left = outRect.right = space ;
    }
}
