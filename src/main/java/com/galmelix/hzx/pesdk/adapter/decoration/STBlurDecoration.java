/*
 * Adds a fixed gap to the right of every RecyclerView item; the left, top and bottom offsets are
 * not assigned.
 */
package com.galmelix.hzx.pesdk.adapter.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class STBlurDecoration extends RecyclerView.ItemDecoration {
    private int space ;

    public STBlurDecoration(int space) {
        this.space = space ;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The last item also gets this right offset, which adds trailing space at the end of a
        // horizontal list.
        outRect.right = space ;
    }
}
