/*
 * Loads the picture named by the launch extra, shows it in the preview and adds the option list
 * fragment to the shared container. The list and single-option fragments reach this activity
 * through IActivityOperator. Through it they read and set the source bitmap, list position, slider
 * start, back flag and the confirmed EnhanceBean list, and ask for fragment swaps. Setting the
 * source bitmap also rebuilds the shadow and highlight extremes in the picenhance Consts statics,
 * so each new source gets fresh extremes.
 */
package com.galmelix.hzx.pesdk.ui.picenhance;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.bean.EnhanceBean;
import com.galmelix.hzx.pesdk.core.base.PEBaseActivity;
import com.galmelix.hzx.pesdk.ui.picenhance.constants.Consts;
import com.galmelix.hzx.pesdk.ui.picenhance.fragment.AllEnhanceFragment;
import com.galmelix.hzx.pesdk.ui.picenhance.fragment.SingleEnhanceFragment;
import com.galmelix.hzx.pesdk.ui.picenhance.tools.Enhancer;
import com.galmelix.hzx.pesdk.utils.FileUtil;

import java.util.ArrayList;

/**
 * The enhance screen: the picture at the "srcPath" extra in a preview, under it the option list
 * (AllEnhanceFragment) or one option's slider (SingleEnhanceFragment). The list's confirm returns
 * 4097 with "bitmap_path" and "ENHANCE_BEANS".
 */
public class PEPicEnhanceActivity extends PEBaseActivity implements IActivityOperator {

    private ImageView previewIv;
    private Bitmap sourceBitmap;
    private int listPosition;
    private int seekBarInitialProgress;
    private int backFlag;
    private boolean hasOperation;
    /**
     * Confirmed adjustments in the order they were added. getEnhanceBeans hands out this same list
     * object, so callers see and can change it.
     */
    private final ArrayList<EnhanceBean> enhanceBeans = new ArrayList<>();
    /**
     * The fragment currently added for each role, or null after removal. A new instance is made on
     * every add.
     */
    private Fragment allFragment;
    private Fragment singleFragment;

    @Override
    protected int getContentLayout() {
        return R.layout.pe_activity_picenhance;
    }

    @Override
    protected void initConfigBeforeLayout() {
    }

    @Override
    protected void initContentView() {
        previewIv = findViewById(R.id.activity_picenhance_iv0);
        // Without a decodable picture the screen closes at once. The return keeps the rest of
        // setup from running on a null bitmap.
        Bitmap bitmap = FileUtil.getBitmap(getIntent().getStringExtra("srcPath"));
        if (bitmap == null) {
            finish();
            return;
        }
        setSourceBitmap(bitmap);
        setImage(bitmap);
        addAllEnhanceFragment();
    }

    @Override
    public void onBackPressed() {
        // While one option is open, back shows sourceBitmap again, dropping the option's preview,
        // and swaps to the list instead of leaving the screen.
        if (backFlag == 1) {
            backFlag = 0;
            setImage(sourceBitmap);
            removeSingleEnhanceFragment();
            addAllEnhanceFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    /** The picture that the next option works on; the shadow and highlight extremes follow it. */
    @Override
    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        // Reads the pixels once, and both extremes are computed from this one array into output
        // buffers of the same length. Example: a 1080 x 1440 picture takes 1,555,200 ints, about
        // 6.2 MB per array.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Consts.maxShadowBitmap = Enhancer.getMaxShadow(bitmap, pixels, new int[pixels.length]);
        Consts.maxHighLightBitmap = Enhancer.getMaxHighlight(bitmap, pixels, new int[pixels.length]);
    }

    @Override
    public void setImage(Bitmap bitmap) {
        previewIv.setImageBitmap(bitmap);
    }

    @Override
    public int getListPosition() {
        return listPosition;
    }

    @Override
    public void setListPosition(int position) {
        listPosition = position;
    }

    @Override
    public int getSeekBarInitialProgress() {
        return seekBarInitialProgress;
    }

    @Override
    public void setSeekBarInitialProgress(int progress) {
        seekBarInitialProgress = progress;
    }

    @Override
    public void setBackFlag(int flag) {
        backFlag = flag;
    }

    @Override
    public boolean getHasOperation() {
        return hasOperation;
    }

    @Override
    public void setHasOperation(boolean hasOperation) {
        this.hasOperation = hasOperation;
    }

    @Override
    public ArrayList<EnhanceBean> getEnhanceBeans() {
        return enhanceBeans;
    }

    @Override
    public void addFilterBean(EnhanceBean bean) {
        enhanceBeans.add(bean);
    }

    @Override
    public void addAllEnhanceFragment() {
        allFragment = new AllEnhanceFragment();
        // Each add creates a fresh fragment in the same container, so the other fragment is
        // removed first, as onBackPressed does.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.activity_picenhance_fl0, allFragment).commit();
    }

    @Override
    public void removeAllEnhanceFragment() {
        remove(allFragment);
        allFragment = null;
    }

    @Override
    public void addSingleEnhanceFragment() {
        singleFragment = new SingleEnhanceFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.activity_picenhance_fl0, singleFragment).commit();
    }

    @Override
    public void removeSingleEnhanceFragment() {
        remove(singleFragment);
        singleFragment = null;
    }

    /**
     * Skips a null fragment, so removing twice or before any add does nothing.
     */
    private void remove(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }
}
