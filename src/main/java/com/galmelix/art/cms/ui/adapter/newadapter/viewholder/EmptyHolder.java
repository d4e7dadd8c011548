/*
 * Bare holder that only wraps a given item view; it has no lookups, state or binding logic.
 */
package com.galmelix.art.cms.ui.adapter.newadapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description: 空白item的Holder
 */
public class EmptyHolder extends RecyclerView.ViewHolder {

    protected EmptyHolder(View itemView) {
        super(itemView);
    }
}
