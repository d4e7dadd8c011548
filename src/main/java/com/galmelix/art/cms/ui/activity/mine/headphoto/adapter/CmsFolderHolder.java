package com.galmelix.art.cms.ui.activity.mine.headphoto.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The protected constructor passes the subclass's item view to the superclass.
 */
public class CmsFolderHolder extends RecyclerView.ViewHolder {

    protected CmsFolderHolder(View itemView) {
        super(itemView);
    }
}
