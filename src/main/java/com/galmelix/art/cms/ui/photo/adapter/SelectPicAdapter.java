/*
 * Shows the chosen pictures as a reorderable row of rounded thumbnails. Drag moves reported
 * through ItemTouchHelperCallback swap entries in the adapter's data, are passed on to the host
 * and are then animated. Each cell's close button and body report their bound item to the same
 * host listener. The host is the Context given to the constructor, used only if it implements
 * OnSelectPicListener; otherwise events go nowhere.
 */
package com.galmelix.art.cms.ui.photo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.bean.bo.ImageItem;
import com.galmelix.art.cms.ui.custom.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.art.cms.ui.custom.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;
import com.task.force.commonacc.sdk.imageloader.BaseImageLoader;
import com.task.force.commonacc.sdk.imageloader.ImageLoaderManager;

import java.util.Collections;

public class SelectPicAdapter extends RecyclerArrayAdapter<ImageItem> implements ItemTouchHelperCallback.OnItemMoveListener {
    private OnSelectPicListener listener;
    public SelectPicAdapter(Context context) {
        super(context);
        // This class gives no other way to set the listener, so an adapter built with a plain
        // context reports nothing.
        if(context instanceof OnSelectPicListener){
            listener = (OnSelectPicListener) context;
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The backing list is swapped first, so the host and notifyItemMoved both see the new
        // order.
        Collections.swap(getAllData(), fromPosition, toPosition);
        if(listener!=null){
            listener.onItemMove(fromPosition,toPosition);
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup viewGroup, int viewType) {
        return new SelectPicViewHolder(viewGroup, R.layout.item_select_img);
    }

    public class SelectPicViewHolder extends BaseViewHolder<ImageItem> {
        ImageView imageView;
        View closeView;

        public SelectPicViewHolder(ViewGroup parent, int resId) {
            super(parent, resId);
            imageView = itemView.findViewById(R.id.iv);
            closeView = itemView.findViewById(R.id.close_v);
        }
        @Override
        public void bind(ImageItem item) {
            super.bind(item);
            //load image
            BaseImageLoader loader = ImageLoaderManager.getInstance(itemView.getContext());
            loader.placeholder(R.drawable.igallery_bg_default);
            loader.load(item.path);
            loader.displayWithRadius(itemView.getContext().getResources().getDimension(R.dimen.space10), imageView);

            // The listeners are set again on each bind, so they capture the item now bound to this
            // recycled view.
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                @BoeDataInstrumented
                public void onClick(View view) {
                    if(listener!=null){
                        listener.onDeleteClick(item);
                    }
                    BoeDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @BoeDataInstrumented
                public void onClick(View view) {
                    if(listener!=null){
                        listener.onItemClick(item);
                    }
                    BoeDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    public interface OnSelectPicListener {
        void onItemClick(ImageItem imageItem);

        void onItemMove(int fromPosition, int toPosition);

        void onDeleteClick(ImageItem item);
    }
}
