/*
 * Feeds a list of enhancement options into a RecyclerView, showing each bean's gray icon and name,
 * and passes row taps to a listener. The list comes from the two-argument constructor or from
 * setData, and the listener from setOnceClickListener. Both must be in place before the list is
 * laid out or tapped, because they are used without null checks.
 */
package com.galmelix.hzx.pesdk.ui.picenhance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.ui.picenhance.bean.EnhanceBean;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import java.util.List;

public class EnhanceAdapter extends RecyclerView.Adapter<EnhanceAdapter.MyViewHolder>{
    private List<EnhanceBean> enhanceBeanList;
    private Context mContext;

    /**
     * Callback that receives the adapter position of the tapped row.
     */
    public interface OnceClickListener{
        public void onceClick(int position);
    }

    private OnceClickListener mOnceClickListener;

    public EnhanceAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        // Requires a list from setData or the two-argument constructor, since size() is called on
        // the field directly.
        return enhanceBeanList.size();
    }

    public void setData(List<EnhanceBean> enhanceBeanList) {
        this.enhanceBeanList = enhanceBeanList;
    }

    public void setOnceClickListener(OnceClickListener mOnceClickListener) {
        this.mOnceClickListener = mOnceClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder,final int position) {
        //把设计好的ITEM界面，赋值给每一个ITEM。
        myViewHolder.iv0.setImageResource(enhanceBeanList.get(position).getEnhancePicId_gray());
        myViewHolder.tv0.setText(enhanceBeanList.get(position).getEnhanceName());
        myViewHolder.rl0.setOnClickListener(new View.OnClickListener() {
            @Override
            @BoeDataInstrumented
            public void onClick(View view) {
                // position is the bind-time value captured by the final parameter;
                // notifyDataSetChanged then rebinds every row, so each row's handler gets a fresh
                // position.
                mOnceClickListener.onceClick(position);//通过回调接口，把选中的ITEM的下标传给Activity界面，同时跳转到精细调节界面
                notifyDataSetChanged();
                BoeDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pe_item_enhance_recycler, viewGroup, false);
        return new MyViewHolder(view);
    }

    /**
     * Caches the icon, label and clickable container of one row so that binding does not repeat
     * findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView iv0;
        TextView tv0;
        RelativeLayout rl0;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv0 = itemView.findViewById(R.id.item_enhance_recycler_iv0);
            tv0 = itemView.findViewById(R.id.item_enhance_recycler_tv0);
            rl0 = itemView.findViewById(R.id.item_enhance_recycler_rl0);
        }
    }

    public EnhanceAdapter(Context mContext, List<EnhanceBean> enhanceBeanList) {
        this.mContext = mContext;
        this.enhanceBeanList = enhanceBeanList;
    }
}
