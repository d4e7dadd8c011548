/*
 * A clickable item that shows one icon resource in two image views above a text label and colours
 * the label as checked or unchecked. initViews reads the XML attributes, inflates the child layout
 * into this view and installs a click listener. That listener forwards to an optional callback and
 * then reports the click for analytics. The getters expose the child views so callers can adjust
 * them.
 */
package com.galmelix.art.cms.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmelix.art.cms.R;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import unnamed.Logger;

public class TopIvBottomTvBaseView extends RelativeLayout {

    /**
     * Holds -1 when the tivIcon attribute is absent; it is passed to both image views unchanged.
     */
    private int iconResId;
    private ImageView baseIcon;
    private TextView baseText;
    private ImageView circleIcon;
    private String text;
    private int textGrayColor;
    private int themeColor;
    private View.OnClickListener clickCallback;

    public TopIvBottomTvBaseView(Context context) {
        super(context);
        initViews(context, null);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // These are defaults read before the attributes. Below, textGrayColor is replaced by the
        // tivTextColor resource, which itself falls back to the same text_gray resource.
        textGrayColor = getResources().getColor(R.color.text_gray);
        themeColor = getResources().getColor(R.color.main_theme);
        // With the one-argument constructor attrs is null, so no attribute values are found: the
        // icon id becomes -1 and the text null.
        TypedArray ta= context.getTheme().obtainStyledAttributes(attrs, R.styleable.TopIvBottomTvBaseView,0, 0);
        try{
            iconResId = ta.getResourceId(R.styleable.TopIvBottomTvBaseView_tivIcon, -1);
            text = ta.getString(R.styleable.TopIvBottomTvBaseView_tivText);
            // the attribute holds a color resource, resolve it to a color value
            textGrayColor = getResources().getColor(ta.getResourceId(R.styleable.TopIvBottomTvBaseView_tivTextColor, R.color.text_gray));

        }finally{
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            ta.recycle();
        }
        Logger.tagged().d("devtag", "rbTvStr =" + text);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.top_iv_bottom_tv_item_view_layout, this, true);
        baseIcon = findViewById(R.id.base_icon_iv);
        circleIcon = findViewById(R.id.base_cir_icon_iv);
        baseText = findViewById(R.id.base_icon_tv);
        baseIcon.setImageResource(iconResId);
        circleIcon.setImageResource(iconResId);
        baseText.setText(text);
        // A later call to setOnClickListener on this view would replace this listener and its
        // analytics report, so callers should pass their handler through
        // setOnClickListenerCallback instead.
        setOnClickListener(new OnClickListener() {

            @Override
            @BoeDataInstrumented
            public void onClick(View v) {
                if(null != clickCallback){
                    clickCallback.onClick(v);
                }
                BoeDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    public ImageView getRbCirView() {
        return circleIcon;
    }

    public ImageView getRb_View(){
        return baseIcon;
    }

    public TextView getRb_tv() {
        return baseText;
    }

    /**
     * Only the label colour changes: the theme colour when checked, the attribute-derived gray
     * otherwise.
     */
    public void setChecked(boolean b) {
        baseText.setTextColor(b ? themeColor : textGrayColor);
    }

    public void setOnClickListenerCallback(OnClickListener listener){
        this.clickCallback = listener;
    }


    public TopIvBottomTvBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public TopIvBottomTvBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

}
