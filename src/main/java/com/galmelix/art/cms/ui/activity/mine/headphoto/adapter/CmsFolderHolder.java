package com.galmelix.art.cms.ui.activity.mine.headphoto.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The protected no-arg constructor passes a null item view to the superclass.
 */
public class CmsFolderHolder extends RecyclerView.ViewHolder {

    protected CmsFolderHolder() {
        super(null);
    }
}
