/*
 * A compound view showing two hour-minute-second wheel pickers, for a start time and an end time,
 * with cancel and submit buttons. Construction inflates the layout, wires the buttons and builds
 * both pickers inside their containers. startDate and endDate hold the current range:
 * setSelectedDates seeds them, and each picker's selection callback overwrites its own field. On
 * submit, returnData is called on both pickers before the listener receives the two fields; cancel
 * only notifies the listener.
 */
package com.galmelix.art.cms.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galmelix.art.cms.R;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.CustomListener;
import unnamed.Logger;
import unnamed.TimePickerBuilder;
import unnamed.TimePickerView;

public class TimeDoublePickerView extends LinearLayout implements View.OnClickListener {

    private TimePickerView startPicker;
    private TimePickerView endPicker;
    private FrameLayout startContainer;
    private FrameLayout endContainer;
    private Button cancelButton;
    private Button submitButton;
    /**
     * May stay null; every use checks it first.
     */
    private DateRangeListener listener;
    private Context pickerContext;
    /**
     * Written only by setSelectedDates and the start picker's selection callback, and handed to
     * the listener as is.
     */
    private Date startDate;
    private Date endDate;

    public TimeDoublePickerView(Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * Formats only the time of day in 24-hour form, for example 14:05:09, for logging. It builds a
     * new formatter on every call.
     */
    private String formatTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * Both pickers get identical builder settings except their initial time and container. The
     * range runs from 23 January 2013 to 31 December 2080, because Calendar months are zero-based
     * (0 is January, 11 is December).
     */
    private void setupPickers(Context context) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2013,0,23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2080,11,31);

        Calendar startTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        // Each picker starts at the stored date if there is one, otherwise at the current time.
        // During construction both fields are still null, so both pickers start at now.
        if (this.startDate != null) {
            startTime.setTime(this.startDate);
        }
        if (this.endDate != null) {
            endTime.setTime(this.endDate);
        }


        TimePickerBuilder beginTimePickerBuilder = new TimePickerBuilder(context, (date, v) -> {
            //时分秒
            Logger.simple().log("date1 =" + formatTime(date));
            this.startDate = date;
        });
        beginTimePickerBuilder.setLayoutRes(R.layout.layout_circle_time_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
            }
        });
        // The six flags line up with the six labels below: the first three wheels are turned off,
        // leaving only the hour, minute and second wheels.
        beginTimePickerBuilder.setType(new boolean[]{false, false, false, true, true, true});
        beginTimePickerBuilder.setLabel("", "", "", "时", "分", "秒");// 设置空字符串以隐藏单位提示   hide label
        beginTimePickerBuilder.setDividerColor(Color.DKGRAY);
        beginTimePickerBuilder.setContentTextSize(20);
        beginTimePickerBuilder.setDate(startTime);
        beginTimePickerBuilder.setRangDate(startDate, endDate);// 起始终止年月日设定
        // The picker is drawn inside startContainer in this view. Outside taps and the back key
        // are set not to dismiss it, so only this view's buttons end the choice.
        beginTimePickerBuilder.setDecorView(startContainer);
        beginTimePickerBuilder.setOutSideColor(0);
        beginTimePickerBuilder.setOutSideCancelable(false);
        startPicker = beginTimePickerBuilder.build();
        startPicker.setKeyBackCancelable(false);

        TimePickerBuilder endTimePickerBuilder = new TimePickerBuilder(context, (date, v) -> {
            //时分秒
            Logger.simple().log("date2 =" + formatTime(date));
            this.endDate = date;
        });
        endTimePickerBuilder.setLayoutRes(R.layout.layout_circle_time_options, new CustomListener() {
            @Override
            public void customLayout(View v) {

            }
        });
        endTimePickerBuilder.setType(new boolean[]{false, false, false, true, true, true});
        endTimePickerBuilder.setLabel("", "", "", "时", "分", "秒");// 设置空字符串以隐藏单位提示   hide label
        endTimePickerBuilder.setDividerColor(Color.DKGRAY);
        endTimePickerBuilder.setContentTextSize(20);
        endTimePickerBuilder.setDate(endTime);
        endTimePickerBuilder.setRangDate(startDate, endDate);// 起始终止年月日设定
        endTimePickerBuilder.setDecorView(endContainer);
        endTimePickerBuilder.setOutSideColor(0);
        endTimePickerBuilder.setOutSideCancelable(false);
        endPicker = endTimePickerBuilder.build();
        endPicker.setKeyBackCancelable(false);
        // Both pickers are shown at once, so they are visible as soon as the view is built.
        startPicker.show();
        endPicker.show();
    }

    /**
     * Every constructor calls this method. The containers must be looked up before setupPickers
     * runs, because the builders attach the pickers to them.
     */
    private void initView(Context context, AttributeSet attrs) {
        pickerContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_circle_double_pickerview, this, true);
        startContainer = findViewById(R.id.content_container_1);
        endContainer = findViewById(R.id.content_container_2);
        cancelButton = findViewById(R.id.btnCancel);
        submitButton = findViewById(R.id.btnSubmit);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        setupPickers(pickerContext);
    }

    /**
     * The range is stored before the null check, so it is kept even without pickers. After any
     * constructor both pickers exist, so both wheels move to the new values; both dates must then
     * be non-null for Calendar.setTime.
     */
    public void setSelectedDates(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;

        if (startPicker == null || endPicker == null) {
            return;
        }
        Calendar startTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        startTime.setTime(startDate);
        endTime.setTime(endDate);
        startPicker.setDate(startTime);
        endPicker.setDate(endTime);
    }

    @Override
    @BoeDataInstrumented
    public void onClick(View v) {
        if (v == submitButton) {
            startPicker.returnData();
            endPicker.returnData();
            if(null != listener){
                listener.onDateRangeSelected(startDate, endDate);
            }
        } else if (v == cancelButton) {
            if(null != listener){
                listener.onDismissed();
            }
        }
        // Every click, whether submit, cancel or another view, is reported to the analytics helper
        // after the listener runs.
        BoeDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOnTimeSelectListener(DateRangeListener listener) {
        this.listener = listener;
    }

    public TimeDoublePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TimeDoublePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }
}
