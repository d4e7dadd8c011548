/*
 * Base RecyclerView adapter that keeps a list of items and can add a no-data footer at position
 * items.size(). Subclasses handle the real item rows. This class only creates and binds the footer
 * and throws for any other view type it is asked to create. In grid layouts the footer is widened
 * through a wrapped span lookup, and in staggered layouts it is widened when its view is attached.
 */
package com.galmelix.art.cms.ui.adapter.newadapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.ui.adapter.newadapter.viewholder.BaseNoDataHolder;

import java.util.ArrayList;

/**
 * RecycleView 适配器父类
 */
public abstract class RecycleBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 处理没有更多数据显示内容
     */
    protected boolean showEmpty = false;
    /**
     * The footer's position always equals this list's size, so every change to the list also moves
     * the footer.
     */
    protected ArrayList<T> items = new ArrayList<>();

    /**
     * The no-data footer sits after all items, at position items.size(). Only a change of the flag
     * inserts or removes it.
     */
    public void setShowEmpty(boolean showEmpty) {
        if (this.showEmpty == showEmpty) {
            return;
        }
        this.showEmpty = showEmpty;
        if (showEmpty) {
            // With 5 items the footer is inserted or removed at position 5, right after the last
            // item.
            notifyItemInserted(items.size());
        } else {
            notifyItemRemoved(items.size());
        }
    }

    /**
     * 追加数据
     */
    public void addItems(ArrayList<T> list) {
        // A null or empty list is ignored and no notification is sent.
        if (list != null && list.size() > 0) {
            int startIndex = items.size();
            items.addAll(list);
            if (startIndex == 0) {
                // Appending to an empty list refreshes everything. Otherwise only the new range is
                // announced: 3 existing plus 2 new gives an insert at 3 with count 2.
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(startIndex, list.size());
            }

        }
    }

    public ArrayList<T> getItems() {
        // Returns the live list, so edits made through it send no notifications.
        return items;
    }

    /**
     * 重置所有数据
     */
    public void resetItems(ArrayList<T> list) {
        // A null or empty list leaves the old items in place, so this method cannot clear the
        // adapter.
        if (list != null && list.size() > 0) {
            if (items != null) {
                items.clear();
            }
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置所有数据
     */
    public void setItems(ArrayList<T> list) {
        if (list != null && list.size() > 0) {
            // Replaces the list by reference and sends no notification, so later changes to the
            // caller's list show up here unannounced.
            items = list;
        }
    }

    public T getItem(int position) {
        // No bounds check is made, so a position outside the list, including the footer's, throws.
        return items != null ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        if (showEmpty) {
            // The footer adds one row: 5 items with showEmpty give a count of 6.
            return items != null ? items.size() + 1 : 1;
        }
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (showEmpty && position == items.size()) {
            return NO_DATA_TYPE;
        }
        // Item rows use the superclass type unless a subclass overrides this method.
        return super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            // The existing lookup is captured and wrapped, so span sizes set by subclasses still
            // apply to normal rows.
            GridLayoutManager.SpanSizeLookup originalSpanSizeLookup = gridManager.getSpanSizeLookup();
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 无数据项占满整行
                    if (showEmpty && items != null && items.size() > 0 && position == items.size()) {
                        return gridManager.getSpanCount();
                    }
                    if (originalSpanSizeLookup != null) {
                        return originalSpanSizeLookup.getSpanSize(position);
                    }
                    return 1;
                }
            });
            ((GridLayoutManager) layoutManager).setSpanCount(((GridLayoutManager) layoutManager).getSpanCount());
        }
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * A subclass view type equal to this value would get a no-data holder instead of its own row.
     */
    private static final int NO_DATA_TYPE = 10000;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only the footer is bound here; subclasses bind item rows and may call this method for
        // the footer.
        if (showEmpty && position == items.size()) {
            if (holder instanceof BaseNoDataHolder) {
                BaseNoDataHolder noDataHolder = (BaseNoDataHolder) holder;
                noDataHolder.endView.setVisibility(View.VISIBLE);
                noDataHolder.endView.setTextColor(Color.BLACK);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Subclasses must create their own view types before delegating here, since any type other
        // than the footer's throws.
        if (showEmpty && viewType == NO_DATA_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.igallery_no_data_layout, parent, false);
            return new BaseNoDataHolder(view);
        }
        throw new RuntimeException("No such viewType error:" + viewType);
    }


    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // 瀑布流布局下，让无数据项占满整行
        if (showEmpty && holder instanceof BaseNoDataHolder) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }
        super.onViewAttachedToWindow(holder);
    }
}
