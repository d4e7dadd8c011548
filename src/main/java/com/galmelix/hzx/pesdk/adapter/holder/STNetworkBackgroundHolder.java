/*
 * Binds one downloadable background entry to a row with a label, a thumbnail and a selection
 * border. The label falls back to a fixed string resource when the tag name is empty. The
 * thumbnail is loaded through Glide from the thumbnail resource string if it has one, and from the
 * local thumbnail path otherwise.
 */
package com.galmelix.hzx.pesdk.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.bean.STNetworkBackgroundBean;
import com.galmelix.hzx.pesdk.core.StitchMemory;
import com.galmelix.hzx.pesdk.view.stitchview.CorpImageView;
import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestOptions;

public class STNetworkBackgroundHolder extends RecyclerView.ViewHolder {

    private CorpImageView image ;
    private TextView text ;
    private ImageView border ;

    public View rootView ;

    public STNetworkBackgroundHolder(@NonNull View itemView) {
        super(itemView);

        rootView = itemView ;
        image = itemView.findViewById(R.id.backgroundItemIv) ;
        text = itemView.findViewById(R.id.backgroundItemTv) ;
        border = itemView.findViewById(R.id.backgroundBorderIv) ;
    }

    public void setData(STNetworkBackgroundBean backgroundBean, Context context){
        String path = backgroundBean.getTagName() ;
        // The border shows or hides without changing the row's layout size.
        if (backgroundBean.isSelect()){
            border.setVisibility(View.VISIBLE);
        }else {
            border.setVisibility(View.INVISIBLE);
        }
        // Setting the label on every bind keeps a recycled row from showing the previous entry's
        // name.
        if (!TextUtils.isEmpty(path)){
            text.setText(path);
        }else {
            text.setText(R.string.background_string);
        }

        // A non-empty thumbnail resource string takes priority over the thumbnail path. If both
        // are empty, the image view is left as it was.
        if (!TextUtils.isEmpty(backgroundBean.getThumbNailRes())){
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.st_default_icon)
                    .error(R.mipmap.st_default_icon) ;
            Glide.with(StitchMemory.getContext())
                    .load(backgroundBean.getThumbNailRes()).apply(requestOptions)
                    .into(image) ;
        }else {
            if (!TextUtils.isEmpty(backgroundBean.getThumbnailPath())){
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.mipmap.st_default_icon)
                        .error(R.mipmap.st_default_icon) ;
                Glide.with(StitchMemory.getContext())
                        .load(backgroundBean.getThumbnailPath()).apply(requestOptions)
                        .into(image) ;
            }
        }
    }

}
