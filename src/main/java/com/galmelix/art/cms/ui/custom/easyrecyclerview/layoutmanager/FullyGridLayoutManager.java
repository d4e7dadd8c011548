package com.galmelix.art.cms.ui.custom.easyrecyclerview.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid that measures to its full content height, so it can sit in a scrolling parent with
 * wrap_content. GridLayoutManager's auto-measure does the measuring.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
