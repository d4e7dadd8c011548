/*
 * Holds the footer row's view and its end_view text, so the footer wrapper adapter can make that
 * text visible when it binds the footer row.
 */
package com.galmelix.art.cms.ui.adapter.newadapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.art.cms.R;

/**
 * @Description: 空数据展示holder
 */
public class BaseNoDataHolder extends RecyclerView.ViewHolder {

    public TextView endView;

    public BaseNoDataHolder(@NonNull View itemView) {
        super(itemView);
        endView = itemView.findViewById(R.id.end_view);
    }
}
