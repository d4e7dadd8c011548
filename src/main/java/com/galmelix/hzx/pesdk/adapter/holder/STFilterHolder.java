/*
 * Binds one filter entry to a row with a name, an icon and a selection border. The icon comes from
 * one of three sources. The "original picture" entry shows a bitmap it carries. Type 2 entries
 * load a path through Glide. All other entries decode a drawable resource.
 */
package com.galmelix.hzx.pesdk.adapter.holder;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.core.StitchMemory;
import com.galmelix.hzx.pesdk.ui.procedure.bean.FilterBean;
import com.galmelix.hzx.pesdk.view.stitchview.CorpImageView;
import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestOptions;

public class STFilterHolder extends RecyclerView.ViewHolder {

    private TextView nameTv ;
    private CorpImageView iconIv ;
    private ImageView borderIv ;

    public View rootView ;

    public STFilterHolder(@NonNull View itemView) {
        super(itemView);

        this.rootView = itemView ;
        nameTv = itemView.findViewById(R.id.name_filter_stitch) ;
        iconIv = itemView.findViewById(R.id.icon_filter_stitch) ;
        borderIv = itemView.findViewById(R.id.border_filter_stitch) ;
    }

    public void setFilterData(FilterBean data, Context context){
        // A null bean leaves every view unchanged.
        if (data != null){
            nameTv.setText(data.getName());
            // The original entry is recognised by its display name matching the localized string
            // resource, not by its type. If its bitmap is null, the icon is not updated.
            if (context.getString(R.string.origin_picture_string).equals(data.getName())){
                if (data.getBitmap() != null){
                    iconIv.setImageBitmap(data.getBitmap()) ;
                    if (data.getMatrix() != null){
                        // The matrix only affects the drawing when the view's scale type is
                        // MATRIX.
                        iconIv.setImageMatrix(data.getMatrix()) ;
                    }
                }
            }else {
                // Any type other than 2 decodes the resource synchronously on the calling thread.
                if (data.getType() != 2){
                    iconIv.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), data.getResId())) ;
                }else {
                    if (!TextUtils.isEmpty(data.getPath())){
                        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.st_default_icon)
                                .error(R.mipmap.st_default_icon) ;
                        Glide.with(StitchMemory.getContext()).load(data.getPath()).apply(requestOptions).into(iconIv) ;
                    }
                }
            }

            // INVISIBLE hides the border but keeps its layout space, so a row is the same size
            // whether it is selected or not.
            if (data.isSelect()){
                borderIv.setVisibility(View.VISIBLE);
            }else {
                borderIv.setVisibility(View.INVISIBLE);
            }
        }
    }
}
