/*
 * Binds one square grid cell of the picture picker to an ImageItem. A cell is either a fixed tile
 * marked by res == -1, with no checkbox, or a media item loaded from its path. For media items,
 * the selection look depends on the mode given at construction or through setMode. In modes 0, 1
 * and 2, images show their sort number and videos show a checked state; in other modes every item
 * shows a checked state. Videos also show a formatted duration.
 */
package com.galmelix.art.cms.ui.photo.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.bean.bo.ImageItem;
import com.galmelix.art.cms.ui.custom.easyrecyclerview.adapter.BaseViewHolder;
import com.task.force.commonacc.sdk.imageloader.BaseImageLoader;
import com.task.force.commonacc.sdk.imageloader.ImageLoaderManager;

import unnamed.CollectionUtils;
import unnamed.DurationFormatter;

public class PickPictureViewHolder extends BaseViewHolder<ImageItem> {
    public ImageView photoView;
    public View checkboxLayout;
    private TextView sortNumberView;
    public ImageView selectView;
    private ImageView coverView;
    private TextView durationView;

    /**
     * Read on each bind. setMode does not rebind, so a new mode only shows once the cell is bound
     * again.
     */
    private int mode;

    public PickPictureViewHolder(ViewGroup group, int mode, int widthHeight) {
        super(group, R.layout.item_grid_item_picture_pick);
        // The cell is forced to widthHeight by widthHeight pixels. The cast needs the item view to
        // carry RecyclerView layout params.
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        RecyclerView.LayoutParams rlp = (RecyclerView.LayoutParams) lp;
        rlp.width = widthHeight;
        rlp.height = widthHeight;
        itemView.setLayoutParams(rlp);
        photoView = (ImageView) $(R.id.iv_select_photo);
        checkboxLayout = $(R.id.rl_checkbox);
        sortNumberView = (TextView) $(R.id.tv_sort_number);
        selectView = (ImageView) $(R.id.cb_select_view);
        coverView = (ImageView) $(R.id.coverIv);
        durationView = (TextView) $(R.id.videoTv);
        this.mode = mode;
    }

    @Override
    public void bind(ImageItem item) {
        if (item != null) {
            if (item.res == -1) {
                BaseImageLoader imageLoader = ImageLoaderManager.getInstance(null);
                imageLoader.loadResource(R.mipmap.ic_photograph);
                imageLoader.display(photoView);
                checkboxLayout.setVisibility(View.GONE);
                sortNumberView.setVisibility(View.GONE);
            } else {
                checkboxLayout.setVisibility(View.VISIBLE);
                BaseImageLoader imageLoader = ImageLoaderManager.getInstance(null);
                imageLoader.placeholder(R.drawable.igallery_bg_default);
                imageLoader.load(item.path);
                imageLoader.into(photoView);
                // Every branch below sets both the sort-number visibility and the select icon.
                // Holders are reused, so a value left from a previous item would otherwise stay
                // visible.
                if (mode == 0 || mode == 2 || mode == 1) {
                    if (CollectionUtils.isVideo(item.path)) {
                        sortNumberView.setVisibility(View.GONE);
                        selectView.setImageResource(item.isChecked ? R.mipmap.ic_radio : R.mipmap.ic_unselect);
                    } else {
                        sortNumberView.setText(String.valueOf(item.getSortNum()));
                        // A sort number of 0 hides the label; any other value, say 3, is shown as
                        // text.
                        sortNumberView.setVisibility(item.getSortNum() != 0 ? View.VISIBLE : View.GONE);
                        selectView.setImageResource(R.mipmap.ic_unselect);
                    }
                } else {
                    sortNumberView.setVisibility(View.GONE);
                    selectView.setImageResource(item.isChecked ? R.mipmap.ic_radio : R.mipmap.ic_unselect);
                }
            }
            if (item.isShowMist()) {
                coverView.setVisibility(View.VISIBLE);
            } else {
                coverView.setVisibility(View.GONE);
            }
            // When the item comes from AlbumMediaCollection, its duration is the decimal form of a
            // long, which Long.valueOf parses back. An empty string hides the label instead.
            if (CollectionUtils.isVideo(item.path)) {
                if (TextUtils.isEmpty(item.getDuration()))
                    durationView.setVisibility(View.GONE);
                else {
                    String duration = DurationFormatter.format(Long.valueOf(item.getDuration()));
                    durationView.setVisibility(View.VISIBLE);
                    durationView.setText(duration);
                }
            } else {
                durationView.setVisibility(View.GONE);
            }
        }


    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
