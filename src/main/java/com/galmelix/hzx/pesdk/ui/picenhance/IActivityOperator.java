package com.galmelix.hzx.pesdk.ui.picenhance;

import android.graphics.Bitmap;

import com.galmelix.hzx.pesdk.bean.EnhanceBean;

import java.util.ArrayList;

/**
 * The activity hosting the enhance fragments: it holds the picture being adjusted, the chosen
 * option and its slider start, the confirmed adjustments, and swaps the list and single-option
 * fragments.
 */
public interface IActivityOperator {

    Bitmap getSourceBitmap();

    void setSourceBitmap(Bitmap bitmap);

    /** Shows the bitmap in the preview. */
    void setImage(Bitmap bitmap);

    int getListPosition();

    void setListPosition(int position);

    int getSeekBarInitialProgress();

    void setSeekBarInitialProgress(int progress);

    /** 1 while a single option is open (back returns to the list), 0 otherwise. */
    void setBackFlag(int flag);

    boolean getHasOperation();

    void setHasOperation(boolean hasOperation);

    ArrayList<EnhanceBean> getEnhanceBeans();

    void addFilterBean(EnhanceBean bean);

    void addAllEnhanceFragment();

    void removeAllEnhanceFragment();

    void addSingleEnhanceFragment();

    void removeSingleEnhanceFragment();
}
