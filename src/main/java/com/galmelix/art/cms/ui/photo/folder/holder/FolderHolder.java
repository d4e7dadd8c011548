/*
 * Holds the views of one folder row and fills them from an ImageFolder: a thumbnail loaded from
 * the folder's snapshot Uri, the folder name and its item count.
 */
package com.galmelix.art.cms.ui.photo.folder.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.art.cms.R;
import com.task.force.commonacc.sdk.imageloader.BaseImageLoader;
import com.task.force.commonacc.sdk.imageloader.ImageLoaderManager;

import unnamed.ImageFolder;

public class FolderHolder extends RecyclerView.ViewHolder {

    private Context context;

    public View rootView;

    private ImageView iconView;

    private TextView nameView;
    private TextView countView;

    public FolderHolder(Context context, View view) {
        super(view);
        this.context = context;
        rootView = view;
        iconView = view.findViewById(R.id.iconIv);
        nameView = view.findViewById(R.id.nameTv);
        countView = view.findViewById(R.id.numTv);
    }

    public void bind(ImageFolder folder) {
        if (folder != null) {
            // A thumbnail is only requested when the folder has items and a snapshot Uri.
            // Otherwise the icon is set to plain black, which also clears any image left over from
            // a recycled row.
            if (folder.getCount() > 0 && folder.getmSnapUri() != null) {
                BaseImageLoader imageLoader = ImageLoaderManager.getInstance(context);
                imageLoader.loadUri(folder.getmSnapUri());
                imageLoader.into(iconView);
            } else {
                iconView.setImageResource(R.color.black);
            }

            if (!TextUtils.isEmpty(folder.getName())) {
                nameView.setText(folder.getName());
            } else {
                // Cleared explicitly so a recycled row doesn't keep the previous folder's name.
                nameView.setText("");
            }

            countView.setText(String.valueOf(folder.getCount()));
        }

    }

}
