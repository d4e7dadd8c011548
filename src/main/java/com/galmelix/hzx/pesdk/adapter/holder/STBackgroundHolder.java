/*
 * Binds one background entry to a row that shows a label and a thumbnail. setData picks the
 * thumbnail source in a fixed order: a drawable resource id, then a local file at the image URI,
 * then the background path. Glide loads the last two asynchronously, with a default icon as
 * placeholder and error image.
 */
package com.galmelix.hzx.pesdk.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.bean.STBackgroundBean;
import com.galmelix.hzx.pesdk.core.StitchMemory;
import com.galmelix.hzx.pesdk.view.stitchview.CorpImageView;
import com.bumptech.glide.Glide;

import java.io.File;

import com.bumptech.glide.request.RequestOptions;

public class STBackgroundHolder extends RecyclerView.ViewHolder {

    private CorpImageView image ;
    private TextView text ;

    public View rootView ;

    public STBackgroundHolder(@NonNull View itemView) {
        super(itemView);
        rootView = itemView ;
        image = itemView.findViewById(R.id.backgroundGroupIv) ;
        text = itemView.findViewById(R.id.backgroundGroupTv) ;
    }

    /**
     * The tag name is always shown as the label. For the image, a non-zero resource wins over any
     * URI or path, and the URI is used only if a file exists at that location.
     */
    public void setData(STBackgroundBean backgroundBean, Context context){
        int imgRes = backgroundBean.getImageRes() ;
        String path = backgroundBean.getTagName() ;
        text.setText(path);
        if (imgRes != 0){
            image.setImageResource(imgRes);
        }else {
            if (!TextUtils.isEmpty(backgroundBean.getImageUri())){
                File file = new File(backgroundBean.getImageUri()) ;
                // If the URI is set but no file exists there, this falls through to the background
                // path, just as when the URI is empty.
                if (file.exists()){
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(R.mipmap.st_default_icon)
                            .error(R.mipmap.st_default_icon) ;
                    Glide.with(StitchMemory.getContext())
                            .load(backgroundBean.getImageUri()).apply(requestOptions)
                            .into(image) ;
                }else {
                    // If the background path is empty as well, the image view is not changed and
                    // keeps whatever it showed before.
                    if (!TextUtils.isEmpty(backgroundBean.getBgPath())){
                        RequestOptions requestOptions = new RequestOptions()
                                .placeholder(R.mipmap.st_default_icon)
                                .error(R.mipmap.st_default_icon) ;
                        Glide.with(StitchMemory.getContext())
                                .load(backgroundBean.getBgPath()).apply(requestOptions)
                                .into(image) ;
                    }
                }
            }else {
                if (!TextUtils.isEmpty(backgroundBean.getBgPath())){
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(R.mipmap.st_default_icon)
                            .error(R.mipmap.st_default_icon) ;
                    Glide.with(StitchMemory.getContext())
                            .load(backgroundBean.getBgPath()).apply(requestOptions)
                            .into(image) ;
                }
            }
        }
    }


}
