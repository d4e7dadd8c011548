/*
 * Shows chartlet images from a list of ChartletBean and reports taps by position. Unlike the
 * collections adapter it keeps no selection state. Binding sets each image's background from its
 * resource id and attaches a handler that passes the position to the OnceClickListener and then
 * logs the click with the analytics helper. setData swaps the whole list and redraws every row.
 * The list must be set, by the constructor or by setData, before the adapter is counted or bound.
 */
package com.galmelix.hzx.pesdk.ui.chartlet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.ui.chartlet.bean.ChartletBean;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import java.util.List;

/**
 * 贴图素材列表适配器
 */
public class ChartletsAdapter extends RecyclerView.Adapter<ChartletsAdapter.MyViewHolder> {
    private Context mContext;
    private List<ChartletBean> chartlets;

    public interface OnceClickListener {
        void onceClick(int position);
    }

    private OnceClickListener mOnceClickListener;

    /**
     * Leaves chartlets unset, so setData has to run before the adapter is counted or bound.
     */
    public ChartletsAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores mList as given, with no null check and no refresh.
     */
    public ChartletsAdapter(Context context, List<ChartletBean> mList) {
        mContext = context;
        chartlets = mList;
    }

    @Override
    public int getItemCount() {
        return chartlets.size();
    }

    //用新的数据源重新赋值
    public void setData(List<ChartletBean> chartlets) {
        // Keeps the caller's list by reference and redraws every row, since any item may differ.
        this.chartlets = chartlets;
        notifyDataSetChanged();
    }

    public void setOnceClickListener(OnceClickListener onceClickListener) {
        mOnceClickListener = onceClickListener;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.chartletImage.setBackgroundResource(chartlets.get(position).getChartletPicId());
        // The handler sits on the image itself, so only taps on the picture are reported, with the
        // position from this bind.
        holder.chartletImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @BoeDataInstrumented
            public void onClick(View v) {
                // Only the position is passed, so the receiver looks the chartlet up in its own
                // copy of the list.
                mOnceClickListener.onceClick(position);
                BoeDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, so the RecyclerView adds the row and the parent still
        // supplies layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pe_item_pics_recycler, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * 重写 ViewHolder
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        //图片
        ImageView chartletImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            chartletImage = itemView.findViewById(R.id.item_pics_recycler_iv0);
        }
    }
}
