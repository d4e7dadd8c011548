/*
 * Feeds the image GridView from whichever ImageFolder is in selectedFolder. Each thumbnail loads
 * from the item's path with a default placeholder, and rows are reused through a GridViewHolder in
 * the view tag.
 */
package com.galmelix.art.cms.ui.activity.mine.headphoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galmelix.art.cms.R;
import com.task.force.commonacc.sdk.imageloader.BaseImageLoader;
import com.task.force.commonacc.sdk.imageloader.ImageLoaderManager;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;

    public ImageGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Must be non-null before the adapter is attached. After replacing it, call
     * notifyDataSetChanged so the grid redraws.
     */
    public ImageFolder selectedFolder;

    @Override
    public int getCount() {
        return selectedFolder.images.size();
    }

    @Override
    public Object getItem(int position) {
        return selectedFolder.images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when selectedFolder changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.cms_item_grid_item_picture, null);
            holder = new GridViewHolder();
            holder.thumbnail = convertView.findViewById(R.id.iv_select_photo);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        ImageItem2 item = selectedFolder.images.get(position);
        // Configures the loader step by step on the instance from getInstance. into is called
        // last, after the placeholder and path are set.
        BaseImageLoader request = ImageLoaderManager.getInstance(context);
        request.placeholder(R.drawable.igallery_bg_default);
        request.load(item.path);
        request.into(holder.thumbnail);
        return convertView;
    }

    class GridViewHolder {
        ImageView thumbnail;
    }
}
