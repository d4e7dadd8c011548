/*
 * Runs a crop screen: it loads the image named by the "srcPath" extra into a CropImageView and
 * lets the user choose free, 16:9 or 9:16 cropping, plus an apply-to-all toggle. When a
 * PicEditBean with saved flip, rotation and rectangle arrives, initField reapplies them to the
 * bitmap and restores the crop box; otherwise the screen starts in free mode. In the shown code,
 * only setCropMode changes the view's ratio, and it also raises the static Consts.hasOperation
 * flag. Confirm checks that flag before returning the rectangle, flips, rotation, ratio and
 * toggle. getBitmapByOriginal maps the crop rectangle back through flip and rotation and decodes
 * that region from the source file.
 */
package com.galmelix.hzx.pesdk.ui.picedit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.bean.PicEditBean;
import com.galmelix.hzx.pesdk.core.base.PEBaseActivity;
import com.galmelix.hzx.pesdk.ui.picedit.simplecropview.CropImageView;
import com.galmelix.hzx.pesdk.ui.picedit.utils.Consts;
import com.galmelix.hzx.pesdk.utils.BitmapUtils;
import com.galmelix.hzx.pesdk.utils.FileUtil;
import unnamed.RoundBitmapTransformation;
import com.galmelix.hzx.pesdk.utils.SharedPreferencesUtils;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;

import java.io.IOException;

import com.bumptech.glide.request.RequestOptions;
import unnamed.ThumbnailTransformation;

public class PEPicEditActivity extends PEBaseActivity implements View.OnClickListener {

    /**
     * SharedPreferences key under which setCropMode stores the last chosen RATE_* value.
     */
    private static final String LAST_RATE_POS = "last_rate_pos";

    /**
     * Ratio codes passed to setCropMode and returned as RATE_TYPE; RATE_ORIGINAL maps to
     * CropMode.FIT_IMAGE and RATE_FREE to CropMode.FREE.
     */
    public static final int RATE_ORIGINAL = 0;

    public static final int RATE_9_16 = 1;

    public static final int RATE_16_9 = 2;

    public static final int RATE_3_4 = 3;

    public static final int RATE_4_3 = 4;

    public static final int RATE_FREE = 5;

    private String mSrcPath;

    /**
     * Bitmap shown in the crop view; after a restore it holds the flipped and rotated copy, and
     * getBitmapByOriginal reads its width and height to mirror crop coordinates.
     */
    private Bitmap tmpBitmap;

    //图片的翻转与旋转状态
    private int mFlipX = 1;

    /**
     * A value of 1 means no mirroring on that axis in getBitmapByOriginal, and any other value
     * mirrors; restored from PicEditBean and returned as FLIPX and FLIPY.
     */
    private int mFlipY = 1;

    /**
     * Rotation in degrees; getBitmapByOriginal maps only 0, 90, 180 and 270, and any other value
     * leaves srcRect all zeros.
     */
    private int mRotate = 0;

    //当前状态的图像宽
    private int mScaleWidth = 0;

    //原始图像宽
    private int mOriginWidth = 0;
    //当前选择的裁剪类型
    private int rateType = RATE_ORIGINAL;

    /**
     * Toggled by the apply-all row and returned as APPLY_ALL; the row is visible only when the
     * caller passes applyAll as true.
     */
    private boolean applyAll = false;
    private ImageView ivApplyAll;
    private ViewGroup rlOriginal;
    private ViewGroup rlWide;
    private ViewGroup rlApplyAll;
    private ViewGroup rlSlim;
    private TextView tv_cancel;
    private TextView tv_confirm;

    private CropImageView cropImageView;

    private ImageView ivOriginal;
    private ImageView ivWide;
    private ImageView ivSlim;
    private ImageView ivRotate;

    private ViewGroup rlRotate;

    /**
     * 获取原始大小的bitmap
     *
     * @return 裁剪后的bitmap
     */
    private Bitmap getBitmapByOriginal() {
        // Stays null if the region decoder throws IOException for mSrcPath.
        Bitmap result = null;
        try {
            Rect srcRect = new Rect();

            Matrix matrix = new Matrix();
            // Display-to-source scale; initField sets both widths from the same bitmap, so here it
            // is 1 and the inverted matrix leaves srcRect unchanged.
            float scale = mScaleWidth * 1.0f / mOriginWidth;
            matrix.postScale(scale, scale);

            Rect resultRect = cropImageView.getResultCropRect();
            // 根据裁剪结果算出在原始图像上的位置，翻转 旋转的影响
            if (mRotate == 0) {
                srcRect.left = mFlipX == 1 ? resultRect.left : tmpBitmap.getWidth() - resultRect.right;
                srcRect.right = mFlipX == 1 ? resultRect.right : tmpBitmap.getWidth() - resultRect.left;
                srcRect.top = mFlipY == 1 ? resultRect.top : tmpBitmap.getHeight() - resultRect.top;
                srcRect.bottom = mFlipY == 1 ? resultRect.bottom : tmpBitmap.getHeight() - resultRect.bottom;
            } else if (mRotate == 90) {
                srcRect = new Rect();
                // For a quarter turn the axes swap: the crop's top and bottom feed the source's
                // left and right, and its left and right feed top and bottom.
                srcRect.left = mFlipX == 1 ? resultRect.top : tmpBitmap.getHeight() - resultRect.top;
                srcRect.right = mFlipX == 1 ? resultRect.bottom : tmpBitmap.getHeight() - resultRect.bottom;
                srcRect.top = mFlipY == 1 ? tmpBitmap.getWidth() - resultRect.right : resultRect.right;
                srcRect.bottom = mFlipY == 1 ? tmpBitmap.getWidth() - resultRect.left : resultRect.left;
            } else if (mRotate == 180) {
                srcRect = new Rect();
                // Example: with no flip and tmpBitmap 1000 wide, crop left 100 and right 300 give
                // source left 700 and right 900, since a half turn reverses both axes.
                srcRect.left = mFlipX == 1 ? tmpBitmap.getWidth() - resultRect.right : resultRect.right;
                srcRect.right = mFlipX == 1 ? tmpBitmap.getWidth() - resultRect.left : resultRect.left;
                srcRect.top = mFlipY == 1 ? tmpBitmap.getHeight() - resultRect.bottom : resultRect.bottom;
                srcRect.bottom = mFlipY == 1 ? tmpBitmap.getHeight() - resultRect.top : resultRect.top;
            } else if (mRotate == 270) {
                srcRect = new Rect();
                srcRect.left = mFlipX == 1 ? tmpBitmap.getHeight() - resultRect.bottom : resultRect.bottom;
                srcRect.right = mFlipX == 1 ? tmpBitmap.getHeight() - resultRect.top : resultRect.top;
                srcRect.top = mFlipY == 1 ? resultRect.left : tmpBitmap.getWidth() - resultRect.left;
                srcRect.bottom = mFlipY == 1 ? resultRect.right : tmpBitmap.getWidth() - resultRect.right;
            }
            // Inverts the display scale to move srcRect from displayed to original pixels; the
            // float edges are truncated to ints.
            Matrix m = new Matrix();
            matrix.invert(m);
            RectF rectF = new RectF();
            m.mapRect(rectF, new RectF(srcRect.left, srcRect.top, srcRect.right, srcRect.bottom));
            Rect newRect = new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
            // Decodes only the needed region straight from the file, so the full-size image is not
            // loaded; the decoder is recycled right after use.
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(mSrcPath, false);
            BitmapFactory.Options options = new BitmapFactory.Options();
            result = decoder.decodeRegion(newRect, options);
            decoder.recycle();
            // Flip is reapplied to the decoded region first, then the rotation.
            result = BitmapUtils.turnBitmap(result, mFlipX, mFlipY);

            if (mRotate == 90) {
                result = BitmapUtils.rotateBitmap(result, 90f);
            } else if (mRotate == 180) {
                result = BitmapUtils.rotateBitmap(result, 180f);
            } else if (mRotate == 270) {
                result = BitmapUtils.rotateBitmap(result, 270f);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    private void initImageView() {
        // Each of the three ratio buttons shows the same source as a thumbnail with corners
        // rounded at radius 20, applied in that order by MultiTransformation.
        MultiTransformation transformation = new MultiTransformation<>(new ThumbnailTransformation(), new RoundBitmapTransformation(20.0F));
        Glide.with(this)
                .asBitmap()
                .load(mSrcPath)
                .apply(new RequestOptions().transform(transformation))
                .into(ivOriginal);

        Glide.with(this)
                .asBitmap()
                .load(mSrcPath)
                .apply(new RequestOptions().transform(transformation))
                .into(ivWide);

        Glide.with(this)
                .asBitmap()
                .load(mSrcPath)
                .apply(new RequestOptions().transform(transformation))
                .into(ivSlim);

    }

    @Override
    protected int getContentLayout() {
        return R.layout.pe_activity_picedit;
    }

    @Override
    protected void initContentView() {
        initField();
    }

    @Override
    protected void initConfigBeforeLayout() {
    }

    public void initField() {
        bindActivityWithPermission(this);

        cropImageView = findViewById(R.id.activity_PicEdit_civ0);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_confirm = findViewById(R.id.tv_confirm);
        rlOriginal = findViewById(R.id.rl_original);
        rlWide = findViewById(R.id.rl_wide);
        rlApplyAll = findViewById(R.id.rl_apply_all);
        rlSlim = findViewById(R.id.rl_slim);
        ivOriginal = findViewById(R.id.iv_original);
        ivWide = findViewById(R.id.iv_wide);
        ivApplyAll = findViewById(R.id.iv_apply_all);
        ivSlim = findViewById(R.id.iv_slim);


        // The path must point to a decodable image, because tmpBitmap is dereferenced just below
        // with no null check.
        mSrcPath = getIntent().getStringExtra("srcPath");

        PicEditBean rateBean = getIntent().getParcelableExtra("PIC_EDIT_BEAN");

        tmpBitmap = FileUtil.getBitmap(mSrcPath);
        mOriginWidth = tmpBitmap.getWidth();
        // Both widths start equal, and no code in this class changes mScaleWidth afterward.
        mScaleWidth = tmpBitmap.getWidth();


        // A flipX of 0 marks a bean without saved edit state, since this class uses 1 for an
        // unmirrored axis.
        if (rateBean != null && rateBean.getFlipX() != 0) {
            showDialog();
            mFlipX = rateBean.getFlipX();
            mFlipY = rateBean.getFlipY();
            mRotate = rateBean.getRotate();

            tmpBitmap = BitmapUtils.turnRotateBitmap(tmpBitmap, mFlipX, mFlipY, mRotate);
            cropImageView.setImageBitmap(tmpBitmap);
            setCropMode(rateBean.getRateType());
            // The saved rectangle is applied 500 ms later on the main thread, after the bitmap and
            // crop mode set above; the progress dialog stays up until then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cropImageView.setResultRect(rateBean.getLeft(), rateBean.getTop(), rateBean.getRight(),
                            rateBean.getBottom());
                    hideDialog();
                }
            }, 500);
        } else {
            cropImageView.setImageBitmap(tmpBitmap);
            // Free mode is deferred through the view's message queue instead of being set
            // immediately; this path also raises Consts.hasOperation.
            cropImageView.post(new Runnable() {
                @Override
                public void run() {
                    setCropMode(PEPicEditActivity.RATE_FREE);
                }
            });
        }

        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        rlOriginal.setOnClickListener(this);
        rlApplyAll.setOnClickListener(this);
        rlWide.setOnClickListener(this);
        rlSlim.setOnClickListener(this);

        rlApplyAll.setVisibility(getIntent().getBooleanExtra("applyAll", false) ?
                View.VISIBLE : View.INVISIBLE);
        initImageView();

    }


    @Override
    @BoeDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.rl_apply_all) {
            // Flips the flag and mirrors it in the icon's selected state.
            applyAll = !applyAll;
            ivApplyAll.setSelected(applyAll);
        } else if (id == R.id.rl_original) {
            // The original button selects free cropping, not RATE_ORIGINAL.
            setCropMode(PEPicEditActivity.RATE_FREE);
        } else if (id == R.id.rl_wide) {
            setCropMode(PEPicEditActivity.RATE_16_9);
        } else if (id == R.id.rl_slim) {
            setCropMode(PEPicEditActivity.RATE_9_16);
        } else if (id == R.id.tv_confirm) {
            // Returns data only when setCropMode has raised the static flag; otherwise the
            // activity just finishes and the caller gets no result intent.
            if (Consts.hasOperation) {
                // These edges, with flip, rotation and ratio, are the same fields initField later
                // reads back from PicEditBean on a restore.
                Rect rect = cropImageView.getResultCropRect();
                Intent intent = new Intent();
                intent.putExtra("ROTATE", mRotate);
                intent.putExtra("FLIPX", mFlipX);
                intent.putExtra("FLIPY", mFlipY);
                intent.putExtra("TOP", rect.top);
                intent.putExtra("LEFT", rect.left);
                intent.putExtra("RIGHT", rect.right);
                intent.putExtra("BOTTOM", rect.bottom);
                intent.putExtra("RATE_TYPE", rateType);
                intent.putExtra("APPLY_ALL", applyAll);
                setResult(4097, intent);
            }
            finish();
        }
        // Analytics tracking runs for every click, including after finish has been called.
        BoeDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 设置裁剪比例
     *
     * @param position 裁剪类型
     */
    private void setCropMode(int position) {
        // Marks the screen as changed so that confirm returns a result.
        Consts.hasOperation = true;
        // Stores the position even when the switch below matches no case; such values update
        // rateType but leave the view's mode unchanged.
        SharedPreferencesUtils.setParam(this, LAST_RATE_POS, position);
        this.rateType = position;
        switch (position) {
            case RATE_16_9:
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
            case RATE_4_3:
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;
            case RATE_9_16:
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;
            case RATE_3_4:
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;
            case RATE_ORIGINAL:
                cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;
            case RATE_FREE:
                cropImageView.setCropMode(CropImageView.CropMode.FREE);
                break;
        }
    }

}
