/*
 * Feeds the folder ListView with one row per ImageFolder in the shared folders list. Each row
 * shows a thumbnail of the folder's first image, its name, its image count, and a check icon if it
 * is the selected folder. Rows are recycled through a DirViewHolder kept in the view tag.
 */
package com.galmelix.art.cms.ui.activity.mine.headphoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmelix.art.cms.R;
import com.task.force.commonacc.sdk.imageloader.ImageLoaderManager;

import java.util.ArrayList;

public class FolderListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must be set before the list is attached, since getCount reads its size.
     */
    public ArrayList<ImageFolder> folders;

    public FolderListAdapter(Context context) {
        this.context = context;
    }

    public ImageFolder selectedFolder;

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed here; the activity reads folders by position directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DirViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_list_dir_item, null);
            holder = new DirViewHolder();
            holder.thumbnail = convertView.findViewById(R.id.id_dir_item_image);
            holder.nameView = convertView.findViewById(R.id.id_dir_item_name);
            holder.countView = convertView.findViewById(R.id.id_dir_item_count);
            holder.chooseIcon = convertView.findViewById(R.id.choose);
            convertView.setTag(holder);
        } else {
            holder = (DirViewHolder) convertView.getTag();
        }
        ImageFolder item = folders.get(position);
        ImageLoaderManager.getInstance(context).placeholder(R.drawable.igallery_bg_default).load(item.getFirstImagePath()).into(holder.thumbnail);
        // The count text is the folder's image total with a localized suffix appended.
        holder.countView.setText(item.images.size() + context.getString(R.string.common_string_sheet));
        holder.nameView.setText(item.getName());
        // Compares by reference, so only the exact folder object set as selectedFolder gets the
        // check icon. Setting GONE on other rows resets recycled views.
        if (selectedFolder == item) {
            holder.chooseIcon.setVisibility(View.VISIBLE);
        } else {
            holder.chooseIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    class DirViewHolder {
        ImageView thumbnail;
        TextView nameView;
        TextView countView;
        ImageView chooseIcon;
    }
}
