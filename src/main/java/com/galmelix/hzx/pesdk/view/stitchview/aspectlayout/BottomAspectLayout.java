/*
 * A bottom panel with five aspect-ratio buttons plus cancel and confirm buttons, hidden after
 * inflation until show() is called. Tapping a ratio lights its icon through
 * resetDefaultAspectColor. Only when the ratio differs from the stored mMode does it store it and
 * report it through AspectListener.onAspectChanged. Cancel and confirm go straight to onCancel and
 * onConfirm. setAspectInitMode seeds the highlight and mMode without notifying, and without a
 * listener taps are only logged.
 */
package com.galmelix.hzx.pesdk.view.stitchview.aspectlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.core.utils.PELog;
import com.galmelix.hzx.pesdk.view.stitchview.FreeView;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

/**
 * 比例编辑界面
 */
public class BottomAspectLayout extends LinearLayout implements View.OnClickListener {

    private ImageView oneOneIv;
    private ImageView nineSixteenIv;
    private ImageView sixteenNineIv;
    private ImageView threeFourIv;
    private ImageView fourThreeIv;
    /**
     * The currently selected ratio, which stays null until setAspectInitMode runs, so before that
     * the first tap on any ratio counts as a change and notifies the listener.
     */
    private FreeView.Mode mMode;
    private AspectListener mListener;


    public BottomAspectLayout(Context context) {
        this(context,null);
    }

    public BottomAspectLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BottomAspectLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        // Inflates with this view as root, so the buttons become children of this LinearLayout and
        // the findViewById calls below find them.
        View view = LayoutInflater.from(context).inflate(R.layout.stitch_layout_aspect_bottom,this);
        oneOneIv = view.findViewById(R.id.one_one);
        nineSixteenIv = view.findViewById(R.id.nine_sixteen);
        sixteenNineIv = view.findViewById(R.id.sixteen_nine);
        threeFourIv = view.findViewById(R.id.three_four);
        fourThreeIv = view.findViewById(R.id.four_three);
        ImageView aspectCloseIv = view.findViewById(R.id.aspectCloseIv);
        ImageView aspectConformIv = view.findViewById(R.id.aspectConformIv);

        oneOneIv.setOnClickListener(this);
        nineSixteenIv.setOnClickListener(this);
        sixteenNineIv.setOnClickListener(this);
        threeFourIv.setOnClickListener(this);
        fourThreeIv.setOnClickListener(this);
        aspectCloseIv.setOnClickListener(this);
        aspectConformIv.setOnClickListener(this);

        // Starts hidden, and show() and hide() only toggle visibility, keeping the selection and
        // the listener as they are.
        setVisibility(GONE);
    }

    /**
     * 设置默认比例
     */
    public void setAspectInitMode(FreeView.Mode initMode) {
        // Records the ratio without calling the listener, and initMode must not be null because
        // resetDefaultAspectColor switches on it.
        mMode = initMode;
        resetDefaultAspectColor(mMode);
    }

    public void setAspectListener(AspectListener mListener) {
        this.mListener = mListener;
    }

    public void show(){
        setVisibility(VISIBLE);
    }
    public void hide(){
        setVisibility(GONE);
    }

    @Override
    @BoeDataInstrumented
    public void onClick(View v) {

        // Without a listener the tap is logged and tracked but changes neither the highlight nor
        // mMode.
        if (mListener == null){
            PELog.e("You should set the listener to listen the click event");
            BoeDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        int id = v.getId();
        // Every ratio branch highlights first and then notifies only on a real change. For
        // example, with mMode ONE_ONE, tapping 1:1 re-highlights it and sends nothing, while
        // tapping 16:9 lights 16:9, sets mMode to SIXTEEN_NINE and calls
        // onAspectChanged(SIXTEEN_NINE) once.
        if (id == R.id.one_one){
            resetDefaultAspectColor(FreeView.Mode.ONE_ONE);
            if (mMode != FreeView.Mode.ONE_ONE){
                mMode = FreeView.Mode.ONE_ONE;
                mListener.onAspectChanged(mMode);
            }
        }else if (id == R.id.nine_sixteen){
            resetDefaultAspectColor(FreeView.Mode.NINE_SIXTEEN);
            if (mMode != FreeView.Mode.NINE_SIXTEEN){
                mMode = FreeView.Mode.NINE_SIXTEEN;
                mListener.onAspectChanged(mMode);
            }
        }else if (id == R.id.sixteen_nine){
            resetDefaultAspectColor(FreeView.Mode.SIXTEEN_NINE);
            if (mMode != FreeView.Mode.SIXTEEN_NINE){
                mMode = FreeView.Mode.SIXTEEN_NINE;
                mListener.onAspectChanged(mMode);
            }
        }else if (id == R.id.three_four){
            resetDefaultAspectColor(FreeView.Mode.THREE_FOUR);
            if (mMode != FreeView.Mode.THREE_FOUR){
                mMode = FreeView.Mode.THREE_FOUR;
                mListener.onAspectChanged(mMode);
            }
        }else if (id == R.id.four_three){
            resetDefaultAspectColor(FreeView.Mode.FOUR_THREE);
            if (mMode != FreeView.Mode.FOUR_THREE){
                mMode = FreeView.Mode.FOUR_THREE;
                mListener.onAspectChanged(mMode);
            }
        }else if (id == R.id.aspectCloseIv){
            mListener.onCancel();
        }else if (id == R.id.aspectConformIv){
            mListener.onConfirm();
        }
        // Tracking runs for every tap that gets past the listener check, after the listener has
        // been called.
        BoeDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Turns all five icons off and then lights only the one matching initMode, so one icon is lit
     * for each of the five listed modes. Any other mode falls to the empty default and leaves all
     * five off.
     */
    private void resetDefaultAspectColor(FreeView.Mode initMode) {
        oneOneIv.setBackgroundResource(R.mipmap.aspect_1_1_icon_off);
        nineSixteenIv.setBackgroundResource(R.mipmap.aspect_9_16_icon_off);
        sixteenNineIv.setBackgroundResource(R.mipmap.aspect_16_9_icon_off);
        threeFourIv.setBackgroundResource(R.mipmap.aspect_3_4_icon_off);
        fourThreeIv.setBackgroundResource(R.mipmap.aspect_4_3_icon_off);

        switch (initMode){
            case ONE_ONE:
                oneOneIv.setBackgroundResource(R.mipmap.aspect_1_1_icon_on);
                break;
            case NINE_SIXTEEN:
                nineSixteenIv.setBackgroundResource(R.mipmap.aspect_9_16_icon_on);
                break;
            case SIXTEEN_NINE:
                sixteenNineIv.setBackgroundResource(R.mipmap.aspect_16_9_icon_on);
                break;
            case THREE_FOUR:
                threeFourIv.setBackgroundResource(R.mipmap.aspect_3_4_icon_on);
                break;
            case FOUR_THREE:
                fourThreeIv.setBackgroundResource(R.mipmap.aspect_4_3_icon_on);
                break;
            default:

        }
    }

    /**
     * onAspectChanged receives only a mode that differs from the one previously stored.
     */
    public interface AspectListener{
        void onCancel();
        void onConfirm();
        void onAspectChanged(FreeView.Mode aspectMode);
    }
}
