/*
 * Wraps a RecycleBaseAdapter and passes item counts, view types, holder creation, binding and
 * attach calls through to it. When showFooter is true, it adds one extra footer position after the
 * wrapped items. That position gets view type 10000, is built as a BaseNoDataHolder from
 * igallery_no_data_layout, and has its end text made visible on bind. The footer is stretched
 * across the whole row: through a span lookup for GridLayoutManager, or through full-span layout
 * params for StaggeredGridLayoutManager.
 */
package com.galmelix.art.cms.ui.adapter.wrapper;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter;
import com.galmelix.art.cms.ui.adapter.newadapter.viewholder.BaseNoDataHolder;

import java.util.List;

/**
 * @Description: 兼容RecycleView的FooterWarpperAdapter
 */
public class FooterWarpperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The wrapped adapter's getItems list is the single source of item positions; footer maths is
     * done against its size.
     */
    private RecycleBaseAdapter adapter;
    /**
     * Read by every override, so it decides whether the extra footer position exists at all.
     */
    private boolean showFooter;

    public FooterWarpperAdapter(RecycleBaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemCount() {
        List items = adapter.getItems();
        if (showFooter) {
            // With 3 items the count is 4 and the footer sits at position 3; with null items only
            // the footer position remains.
            return items != null ? items.size() + 1 : 1;
        } else {
            return items != null ? items.size() : 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (showFooter) {
            List items = adapter.getItems();
            // With a null or empty list, the lone position gets the default type from
            // RecyclerView.Adapter (0) rather than 10000, so it is created by the wrapped adapter.
            if (items != null && items.size() > 0) {
                if (position < items.size()) {
                    return adapter.getItemViewType(position);
                } else {
                    // Footer type; onCreateViewHolder matches this same value to build the footer
                    // holder.
                    return 10000;
                }
            } else {
                return super.getItemViewType(position);
            }
        } else {
            return adapter.getItemViewType(position);
        }

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull final RecyclerView recyclerView) {
        adapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // The existing lookup is kept so that non-footer positions keep the spans the wrapped
            // adapter or caller set up.
            final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    List items = adapter.getItems();
                    // The footer takes the whole row: with a span count of 3 and 5 items, position
                    // 5 returns 3.
                    if (showFooter && items != null && items.size() > 0 && position == items.size()) {
                        return gridLayoutManager.getSpanCount();
                    } else if (originalLookup != null) {
                        return originalLookup.getSpanSize(position);
                    } else {
                        return 1;
                    }
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer position equals the item count; when showFooter is true, getItems must be
        // non-null here. Holders of any other type go to the wrapped adapter.
        if (showFooter && position == adapter.getItems().size() && holder instanceof BaseNoDataHolder) {
                BaseNoDataHolder viewHolder = (BaseNoDataHolder) holder;
                viewHolder.endView.setVisibility(View.VISIBLE);
        } else {
            adapter.onBindViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (showFooter && viewType == 10000) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.igallery_no_data_layout, parent, false);
            return new BaseNoDataHolder(v);
        } else {
            List items = adapter.getItems();
            // Calls toString on the list, so getItems must be non-null whenever a non-footer
            // holder is created.
            Log.e("FooterWrapper", items.toString());
            return adapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        adapter.onViewAttachedToWindow(holder);
        // Staggered grids have no span lookup, so the footer is widened by marking its layout
        // params full-span when it attaches.
        if (showFooter) {
            if (holder instanceof BaseNoDataHolder) {
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                    p.setFullSpan(true);
                }
            }
        }
    }
}
