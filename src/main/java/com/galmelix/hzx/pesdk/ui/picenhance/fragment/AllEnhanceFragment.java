/*
 * Shows seven adjustment options and hands off to the single-adjustment screen when one is tapped.
 * A tap stores the chosen position and a starting slider value on the host activity through
 * IActivityOperator. It then asks the activity to replace this fragment with the single-adjustment
 * fragment. The cancel and confirm icons both end the activity. When a change was made, confirm
 * first returns the saved bitmap path and the applied adjustments.
 */
package com.galmelix.hzx.pesdk.ui.picenhance.fragment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.core.base.PEBaseFragment;
import com.galmelix.hzx.pesdk.ui.picenhance.IActivityOperator;
import com.galmelix.hzx.pesdk.ui.picenhance.adapter.EnhanceAdapter;
import com.galmelix.hzx.pesdk.ui.picenhance.bean.EnhanceBean;
import com.galmelix.hzx.pesdk.ui.picenhance.tools.EnhanceStyle;
import com.galmelix.hzx.pesdk.utils.FileUtil;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AllEnhanceFragment extends PEBaseFragment implements View.OnClickListener {
    private ImageView iv0_cancel;
    private ImageView iv1_confirm;
    private RecyclerView rv0;
    private View mView;
    private Context mContext;
    private EnhanceAdapter mEnhanceAdapter;
    private List<EnhanceBean> enhanceBeanList;
    private IActivityOperator mActivityOperator;

    @Override
    protected int getContentLayout() {
        return R.layout.pe_fragment_allenhance;
    }

    @Override
    protected void initConfigBeforeLayout() {
        // Casting before the layout is built makes the operator available to initField; a host
        // that does not implement the interface fails here with ClassCastException.
        mActivityOperator = (IActivityOperator) getActivity();
        mContext = getActivity();
    }

    @Override
    protected void initContentView() {
        initField();
    }

    public void initField() {
        mActivityOperator.getSourceBitmap();
        rv0 = rootView.findViewById(R.id.fragment_allenhance_rv0);

        iv0_cancel = rootView.findViewById(R.id.fragment_allenhance_iv0);
        iv1_confirm = rootView.findViewById(R.id.fragment_allenhance_iv1);
        iv0_cancel.setOnClickListener(this);
        iv1_confirm.setOnClickListener(this);

        // A bean's position in this list is passed to EnhanceStyle.getStyleByValue and also
        // indexes the name array in SingleEnhanceFragment, so the order must stay in step with
        // both.
        enhanceBeanList = new ArrayList<>();
        enhanceBeanList.add(new EnhanceBean("亮度", R.drawable.pe_picenhance_brightness_blue, R.drawable.pe_picenhance_brightness_black));
        enhanceBeanList.add(new EnhanceBean("对比度", R.drawable.pe_picenhance_contrast_blue, R.drawable.pe_picenhance_contrast_black));
        enhanceBeanList.add(new EnhanceBean("饱和度", R.drawable.pe_picenhance_saturation_blue, R.drawable.pe_picenhance_saturation_black));
        enhanceBeanList.add(new EnhanceBean("曝光度", R.drawable.pe_picenhance_exposure_blue, R.drawable.pe_picenhance_exposure_black));
        enhanceBeanList.add(new EnhanceBean("阴影", R.drawable.pe_picenhance_shadow_blue, R.drawable.pe_picenhance_shadow_black));
        enhanceBeanList.add(new EnhanceBean("高光", R.drawable.pe_picenhance_highlight_blue, R.drawable.pe_picenhance_highlight_black));
        enhanceBeanList.add(new EnhanceBean("色温", R.drawable.pe_picenhance_colortemperature_blue, R.drawable.pe_picenhance_colortemperature_black));

        mEnhanceAdapter = new EnhanceAdapter(mContext, enhanceBeanList);
        mEnhanceAdapter.setOnceClickListener(new EnhanceAdapter.OnceClickListener(){
            @Override
            public void onceClick(int position){
                mActivityOperator.setListPosition(position);
                // Default start values are 100 for highlight, 0 for shadow and 50 for every other
                // style; the single screen shows 50 as 0.
                if (EnhanceStyle.getStyleByValue(position) == EnhanceStyle.highlight) {
                    mActivityOperator.setSeekBarInitialProgress(100);
                } else if (EnhanceStyle.getStyleByValue(position) == EnhanceStyle.shadow) {
                    mActivityOperator.setSeekBarInitialProgress(0);
                } else {
                    mActivityOperator.setSeekBarInitialProgress(50);
                }

                // A previously confirmed adjustment of the same type overrides the default, and
                // when several match the last one wins. For example, a saved brightness progress
                // of 70 reopens the slider at 70 instead of 50.
                for(com.galmelix.hzx.pesdk.bean.EnhanceBean bean:mActivityOperator.getEnhanceBeans()){
                    if(bean.getEnhanceType() == EnhanceStyle.getStyleByValue(position).getValue()){
                        mActivityOperator.setSeekBarInitialProgress(bean.getFilterProgress());
                    }
                }

                // The back flag is 1 while the single-adjustment fragment is showing; that
                // fragment sets it back to 0 when it leaves.
                mActivityOperator.setBackFlag(1);
                mActivityOperator.removeAllEnhanceFragment();
                mActivityOperator.addSingleEnhanceFragment();

            }
        });
        rv0.setAdapter(mEnhanceAdapter);
        rv0.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false));

    }

    @BoeDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fragment_allenhance_iv0) {//点击取消
                getActivity().finish();
        } else if (id == R.id.fragment_allenhance_iv1) {//点击确定
                // Only when a slider change was made does the activity get a result; otherwise it
                // finishes with no result set.
                if (mActivityOperator.getHasOperation()) {
                    Log.e("yy", "Enhance");
                    Intent data = new Intent();
                    // Writes the current source bitmap, which confirm in the single screen
                    // replaces, to a file and returns its path with the applied adjustment list
                    // under result code 4097.
                    data.putExtra("bitmap_path", FileUtil.saveBitmap(getContext(),mActivityOperator.getSourceBitmap(),true));
                    data.putParcelableArrayListExtra("ENHANCE_BEANS", mActivityOperator.getEnhanceBeans());
                    getActivity().setResult(4097, data);
                }
                getActivity().finish();
        }
        BoeDataAutoTrackHelper.trackViewOnClick(v);
    }
}
