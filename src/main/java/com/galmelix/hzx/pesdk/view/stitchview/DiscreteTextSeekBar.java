/*
 * Seek bar with a text label that follows the thumb, optionally snapping to evenly spaced stops.
 * Slider changes go to setProgress, which snaps the value when stop mode is on, sets the label
 * text and posts moveText to place the label over the thumb. In stop mode, dragging does not
 * notify the listener; on release the value snaps to the nearest stop in scaleIntervals and that
 * value is reported. Label text can come from rules keyed by progress times a scale factor.
 */
package com.galmelix.hzx.pesdk.view.stitchview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.core.utils.STLog;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;

/**带有刻度的SeekBar*/
public class DiscreteTextSeekBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    private TextView progressTv;
    private SeekBar seekBar;
    private int max = 100;
    private ProgressChangeListener progressChangeListener;
    private int mWindowWidth;
    private int mSeekProgressTextLeft;

    private int mProgressMin = 0;

    /**
     * seekbar 基准的左边距！距window的左边距
     */
    private int mSeekBarBaseLeftMargin = 0;

    public interface ProgressChangeListener {
        void onChange(int progress);
    }

    /**
     * Ascending stop values used for snapping. init fills 0, 25, 50, 75 and 100, and
     * setDiscreteStepAndLength replaces them.
     */
    ArrayList<Integer> scaleIntervals = new ArrayList<>();

    /**
     * Set by setDiscreteStepAndLength and never cleared. It turns on snapping and holds listener
     * callbacks until the end of a drag.
     */
    private volatile boolean isSetStep = false;

    /**
     * 普通SeekBar显示的文字（不包括规则制定的文字）是否可见
     */
    private boolean isTextSeekingVisible = true;

    public DiscreteTextSeekBar(Context context) {
        super(context);
        init(context);
    }

    public DiscreteTextSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DiscreteTextSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns the stop closest to param by finding the first stop at or above it in the ascending
     * list; a tie goes to the upper stop. With stops 0, 33, 66, 99 and param 40, 66 is 26 away and
     * 33 is 7 away, so 33 is returned. Values past the last stop return max.
     */
    private int getNestedInterval(int param) {
        int size = scaleIntervals.size();
        for (int i = 0; i < size; ++i) {
            if (scaleIntervals.get(i) == param) {
                return param;
            }
            if (scaleIntervals.get(i) > param) {
                return (scaleIntervals.get(i) - param) <= (param - scaleIntervals.get(i - 1)) ? scaleIntervals.get(i) : scaleIntervals.get(i - 1);
            }
        }

        return max;
    }

    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.stitch_layout_discrete_text_seekbar, this, true);
        progressTv = root.findViewById(R.id.text);
        seekBar = root.findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        scaleIntervals.add(0);
        scaleIntervals.add(25);
        scaleIntervals.add(50);
        scaleIntervals.add(75);
        scaleIntervals.add(100);
        setProgress(0);
    }

    /**
     * Posted to run after layout, so the seek bar and label widths are measured. The label's left
     * margin is the progress fraction of the thumb's travel width, plus the seek bar's start
     * offset, minus half the label width. For near 50 of 0..100, travel 400, offset 20 and label
     * width 40, that gives 200 + 20 - 20 = 200.
     */
    private void moveText(final int near) {
        progressTv.post(new Runnable() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void run() {
                //减去padding及粑粑大小造成的偏差
                ViewGroup.MarginLayoutParams seekLayoutParams = (ViewGroup.MarginLayoutParams) seekBar.getLayoutParams();

                //获取到粑粑可以滑动的宽度 window
                mWindowWidth = seekBar.getWidth() - seekBar.getPaddingEnd() - seekBar.getThumbOffset() - seekLayoutParams.rightMargin / 2;

                // The start offset is taken from the first run that yields a nonzero value and
                // then kept.
                if (mSeekBarBaseLeftMargin == 0) {
                    mSeekBarBaseLeftMargin = seekBar.getLeft() + seekBar.getPaddingStart();
                }


                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) progressTv.getLayoutParams();
                mSeekProgressTextLeft = (((near - mProgressMin) * mWindowWidth) / (max - mProgressMin)) + mSeekBarBaseLeftMargin - progressTv.getWidth() / 2;

                layoutParams.leftMargin = mSeekProgressTextLeft;
                STLog.i("左边距离为：" + mSeekProgressTextLeft + ",当前进度是：" + near);

                progressTv.setLayoutParams(layoutParams);
            }
        });
    }

    HashMap<Float, String> mRules;

    public void addRules(float key, String value) {
        if (mRules == null) mRules = new HashMap<>();
        mRules.put(key, value);
    }

    /**
     * Looks up the exact float key. With no rules, or no non-empty entry, it falls back to the
     * number as text, such as "2.5".
     */
    public String getRightTextByRules(float progress) {
        return mRules != null ? (TextUtils.isEmpty(mRules.get(progress)) ? "" + progress : mRules.get(progress))
                : "" + progress;
    }

    private float mProgressScaleFactor = 1;

    @Override
    @SuppressLint("SetTextI18n")
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic updates, including the seekBar.setProgress call inside setProgress, report
        // fromUser false and stop here, so setProgress does not call itself again.
        if (!fromUser) {
            return;
        }
        if (!isSetStep && progressChangeListener != null) {
            progressChangeListener.onChange(progress);
        }

        setProgress(progress);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);


    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (isTextSeekingVisible) {
            progressTv.setVisibility(VISIBLE);
        } else {
            progressTv.setVisibility(INVISIBLE);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    @BoeDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Outside stop mode only the click is tracked, and the label keeps the visibility
        // onStartTrackingTouch gave it.
        if (isSetStep) {
            progressTv.setVisibility(VISIBLE);
        } else {
            BoeDataAutoTrackHelper.trackViewOnClick(seekBar);
            return;
        }
        int current = getNestedInterval(seekBar.getProgress());
        setProgress(current);

        moveText(current);
        if (progressChangeListener != null) {
            progressChangeListener.onChange(current);
        }
        BoeDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    /**
     * step is the number of intervals, not their size, and max is trimmed down to a multiple of
     * it. For max 100 and step 3, realMax is 99 and realStep is 33, giving stops 0, 33, 66, 99. A
     * step above max is rejected.
     */
    public void setDiscreteStepAndLength(int max, int step) {
        if (max < 1 || step < 0 || max / step < 1) {
            throw new IllegalArgumentException("Param max or num is illegal");
        }
        this.isSetStep = true;
        int realMax = max - max % step;
        int realStep = realMax / step;

        this.scaleIntervals.clear();
        for (int i = 0; i <= step; ++i) {
            this.scaleIntervals.add(i * realStep);
        }

        if (seekBar != null) {
            seekBar.setMax(realMax);
            this.max = realMax;
        }

    }

    public void setMax(int max) {
        if (max <= 0) {
            throw new IllegalArgumentException("Param max is illegal");
        }
        if (this.seekBar != null)

        {
            this.seekBar.setMax(max);
            this.max = max;
        }
    }

    @SuppressLint("SetTextI18n")
    public void setProgress(int progress) {
        if (isSetStep) {
            progress = getNestedInterval(progress);
        }

        String progressRightStr = getRightTextByRules(progress * mProgressScaleFactor);

        seekBar.setProgress(progress);
        // The rule text is used only when a scale factor other than 1 is set; otherwise the label
        // shows the raw progress.
        if (mProgressScaleFactor == 1) {
            progressTv.setText(progress + "");
        } else {
            progressTv.setText(progressRightStr);
        }

        moveText(progress);
    }

    public void setProgressChangeListener(ProgressChangeListener progressChangeListener) {
        this.progressChangeListener = progressChangeListener;
    }

    public void setProgressScaleFactor(float mProgressScaleFactor) {
        this.mProgressScaleFactor = mProgressScaleFactor;
    }

    public void setTextSeekingVisible(boolean isTextSeekingVisible) {
        this.isTextSeekingVisible = isTextSeekingVisible;
    }


}
