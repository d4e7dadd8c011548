/*
 * Shows one thumbnail per chartlet collection and keeps exactly one row highlighted. setData
 * installs the list and rebuilds a parallel list of Boolean flags with only index 0 set.
 * onBindViewHolder paints each row gray or white from its flag and installs a click handler. The
 * handler clears every flag, sets the tapped one, reports the position to the OnceClickListener,
 * redraws the whole list and then logs the click with the analytics helper. Binding and clicking
 * share the list and flags, so a list must be supplied before the adapter is counted or bound, and
 * the listener set before the first tap.
 */
package com.galmelix.hzx.pesdk.ui.chartlet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.ui.chartlet.bean.ChartletCollectionBean;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴图合集列表适配器
 */
public class ChartletCollectionsAdapter extends RecyclerView.Adapter<ChartletCollectionsAdapter.MyViewHolder> {
    /**
     * Selection flags run parallel to chartletCollections, one per item. setData and the
     * two-argument constructor fill them, so supply a list before the first bind or click.
     */
    private Context mContext;
    /**
     * The caller's list is held by reference, not copied, so items it changes show up on the next
     * refresh.
     */
    private List<ChartletCollectionBean> chartletCollections;
    /**
     * One flag per item in the same order as chartletCollections, where true marks the highlighted
     * row; only setData builds it, so its size matches the list as of the last setData call.
     */
    private List<Boolean> isClickList;
    private OnceClickListener mOnceClickListener;

    /**
     * Gets the adapter position of the tapped collection after the highlight flags have already
     * moved to it.
     */
    public interface OnceClickListener {
        void onceClick(int position);
    }

    /**
     * Leaves the list and flags unset, so setData must run before the adapter is counted or bound.
     */
    public ChartletCollectionsAdapter(Context context) {
        mContext = context;
    }

    /**
     * A non-null list goes through setData so the flags exist and the first item starts
     * highlighted; with null, both stay unset as in the other constructor.
     */
    public ChartletCollectionsAdapter(Context context, List<ChartletCollectionBean> mList) {
        mContext = context;
        chartletCollections = mList;
        if (mList != null) {
            setData(mList);
        }
    }

    @Override
    public int getItemCount() {
        return chartletCollections.size();
    }

    //用新的数据源重新赋值
    public void setData(List<ChartletCollectionBean> chartletCollections) {
        this.chartletCollections = chartletCollections;
        //同时给isClickList赋初值，第1个默认点击
        isClickList = new ArrayList<>();
        // For three collections this yields [true, false, false]; an empty list yields no flags
        // and nothing highlighted.
        for (int i = 0; i < chartletCollections.size(); i++) {
            if (i == 0) {
                isClickList.add(true);
            } else {
                isClickList.add(false);
            }
        }
        // Full refresh, because the items and every row's highlight may both have changed.
        notifyDataSetChanged();
    }

    public void setOnceClickListener(OnceClickListener onceClickListener) {
        mOnceClickListener = onceClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The thumbnail is a drawable resource id applied as the view background, not as image
        // content.
        holder.collectionImage.setBackgroundResource(chartletCollections.get(position).getChartletCollectionMicroPicId());
        holder.collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @BoeDataInstrumented
            public void onClick(View v) {
                // Clearing every flag first keeps a single selection: tapping row 2 with [true,
                // false, false] gives [false, false, true].
                for (int i = 0; i < isClickList.size(); i++) {
                    isClickList.set(i, false);
                }
                isClickList.set(position, true);
                mOnceClickListener.onceClick(position);
                // The whole list is redrawn because the previously highlighted row, wherever it
                // sits, must repaint white as well.
                notifyDataSetChanged();
                BoeDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //若点击位置为当前Item位置，则添加颜色
        if (isClickList.get(position)) {
            holder.collectionLayout.setBackgroundColor(mContext.getResources().getColor(R.color.pe_chartlet_gray));
        } else {
            holder.collectionLayout.setBackgroundColor(mContext.getResources().getColor(R.color.pe_chartlet_white));
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself while the parent still
        // supplies layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pe_item_collection_recycler, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * 重写 ViewHolder
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        //合集布局
        RelativeLayout collectionLayout;
        //合集图片
        ImageView collectionImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The layout takes the clicks and the highlight color, and the image view shows the
            // thumbnail.
            collectionLayout = itemView.findViewById(R.id.item_collection_recycler_rl0);
            collectionImage = itemView.findViewById(R.id.item_collection_recycler_iv0);
        }
    }
}
