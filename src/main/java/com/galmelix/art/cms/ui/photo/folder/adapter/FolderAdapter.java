/*
 * Shows image folders in a RecyclerView and reports which folder the user taps. setData copies the
 * given list into the adapter's own list and redraws everything. onCreateViewHolder inflates one
 * row per item and wraps it in a FolderHolder. onBindViewHolder fills that row and sets a click
 * handler that passes the row's folder to the listener.
 */
package com.galmelix.art.cms.ui.photo.folder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.ui.photo.folder.holder.FolderHolder;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import java.util.ArrayList;

import unnamed.ImageFolder;

public class FolderAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnFolderClickListener listener;

    public FolderAdapter(Context context, OnFolderClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The adapter owns this list. setData copies into it rather than keeping the caller's list, so
     * later changes to that list only show after another setData call.
     */
    private ArrayList<ImageFolder> items = new ArrayList<>();


    public interface OnFolderClickListener {
        void onFolderClick(ImageFolder folder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FolderHolder) {
            FolderHolder folderHolder = (FolderHolder) holder;
            ImageFolder folder = items.get(position);
            folderHolder.bind(folder);
            // A fresh listener is set on every bind because rows are recycled. It captures this
            // position's folder, so a tap reports the folder last bound to the row.
            folderHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @BoeDataInstrumented
                public void onClick(View v) {
                    if (listener != null) listener.onFolderClick(folder);
                    BoeDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_folder, parent, false);
        return new FolderHolder(context, view);
    }

    public void setData(ArrayList<ImageFolder> result) {
        // A null or empty result is ignored, so the previous folders stay on screen instead of
        // being cleared.
        if (result == null || result.size() == 0) return;
        items.clear();
        items.addAll(result);
        notifyDataSetChanged();
    }
}
