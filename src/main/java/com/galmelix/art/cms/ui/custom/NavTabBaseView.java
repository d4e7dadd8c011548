/*
 * A navigation tab built from a radio-style icon, a title and a message badge, set up from the
 * navTabIcon, navTabTitle and navTabIsChecked attributes. The inner radio button's change listener
 * and the tab's own click handler both report to one external OnCheckedChangeListener. The checked
 * field mirrors the selected state, so selecting the current tab again is only tracked and not
 * forwarded. updateChecked is the call that changes state and title color together.
 */
package com.galmelix.art.cms.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmelix.art.cms.R;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import unnamed.Logger;

public class NavTabBaseView extends RelativeLayout implements View.OnClickListener {

    private RadioButton radioButton;
    private TextView titleView;

    private int normalColor;
    private int selectedColor;

    private String titleText;
    private int iconResId;
    private boolean checked;
    private LinearLayout msgNumArea;
    private ImageView msgNumIcon;

    /**
     * The single external listener; it is set after construction, so the initial updateChecked in
     * init reaches no listener.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener;

    public NavTabBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public NavTabBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NavTabBaseView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        normalColor = getResources().getColor(R.color.text_gray);
        selectedColor = getResources().getColor(R.color.blue_018da7);
        // Attributes are read inside try so that the TypedArray is recycled even if a read throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.NavTabBaseView, 0, 0);
        boolean isChecked = false;
        try {
            // With no icon set, -1 is returned.
            iconResId = typedArray.getResourceId(R.styleable.NavTabBaseView_navTabIcon, -1);
            titleText = typedArray.getString(R.styleable.NavTabBaseView_navTabTitle);
            isChecked = typedArray.getBoolean(R.styleable.NavTabBaseView_navTabIsChecked, false);
        } finally {
            typedArray.recycle();
        }

        Logger.getInstance().d("jdoe" ,"rbTvStr =" + titleText);

        LayoutInflater.from(context).inflate(
                R.layout.nav_tab_item_view_layout, this, true);

        radioButton = findViewById(R.id.nav_icon_rb);
        titleView = findViewById(R.id.textview);

        // The icon is set as the radio button's background rather than as its button drawable.
        radioButton.setBackgroundResource(iconResId);
        titleView.setText(titleText);

        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @BoeDataInstrumented
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Selecting a tab that is already checked is recorded by the tracker but not
                // passed on, so listeners see each selection once.
                if (checked && isChecked) {
                    BoeDataAutoTrackHelper.trackViewOnClick(buttonView);
                    return;
                }
                checked = isChecked;
                if (checkedListener != null) {
                    checkedListener.onCheckedChanged(buttonView, isChecked);
                }
                BoeDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        msgNumArea = findViewById(R.id.nav_msg_num_area);
        msgNumIcon = findViewById(R.id.nav_msg_num);

        // Runs after the listener is attached, so a true initial value also goes through
        // onCheckedChanged and sets checked.
        updateChecked(isChecked, true);
        setOnClickListener(this);

    }

    /**
     * Setting the radio button may fire its change listener, which updates checked and notifies
     * checkedListener before this.checked is assigned again; with updateColor false the title
     * keeps its color.
     */
    public void updateChecked(boolean checked, boolean updateColor) {
        radioButton.setChecked(checked);
        this.checked = checked;
        if (updateColor) {
            titleView.setTextColor(checked ? selectedColor : normalColor);
        }
    }

    @BoeDataInstrumented
    @Override
    public void onClick(View v) {

        // A tap on the tab body asks the listener to select the tab, passing the radio button as
        // the source, but changes neither the radio nor checked by itself.
        if (checked) {
            BoeDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (checkedListener != null) {
            checkedListener.onCheckedChanged(radioButton, true);
        }
        BoeDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Unlike updateChecked, this always gives the title the 60 percent white color whatever the
     * new state, and checked changes only through the radio's listener.
     */
    public void setChecked(boolean checked){
        radioButton.setChecked(checked);
        titleView.setTextColor(getResources().getColor(R.color.white_60_percent));
    }

    public void setMsgNum(String msgNum){
        // Null and "0" hide the badge; any other string, even an empty one, shows it. The count
        // text itself is not set here.
        if(msgNum != null && !msgNum.equals("0")){
            msgNumArea.setVisibility(View.VISIBLE);
            msgNumIcon.setVisibility(View.VISIBLE);
        }else{
            msgNumArea.setVisibility(View.GONE);
            msgNumIcon.setVisibility(View.GONE);
        }
    }

    public void setOnCheckedChangedListener(
            CompoundButton.OnCheckedChangeListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    public void setRadioBg(int resId) {
        radioButton.setBackgroundResource(resId);
    }

    /**
     * Takes a color resource id and resolves it here, not a color value.
     */
    public void setTextColor(int colorId) {
        titleView.setTextColor(getResources().getColor(colorId));
    }

    public void setTextName(int resId) {
        titleView.setText(resId);
    }
}
