/*
 * Activity that lets the user crop a picture in a vertical or a horizontal frame and returns
 * RESULT_OK once the crop is saved. Callers open it through start, which puts the image path,
 * publish type, target width and height in the intent. initContentView wires the views. initData
 * then reads the extras, loads the image into both crop views, installs the radio handlers that
 * switch the mode and shows the tips dialog. Tapping the right text button clips in the current
 * mode into savePath + fileName, and clipCallback drives the loading dialog and the final result.
 */
package com.galmelix.art.cms.ui.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.ui.activity.IGalleryBaseActivity;
import com.galmelix.client.thirdparty.view.crop.ClipImageLayout;
import com.galmelix.client.thirdparty.view.crop.ClipZoomImageView;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;
import com.task.force.commonacc.sdk.imageloader.ImageLoaderManager;
import com.task.force.commonacc.sdk.imageloader.BaseImageLoader;

import java.io.IOException;

import unnamed.PhotoCaptureResult;
import unnamed.PromptDialog;
import unnamed.Logger;
import unnamed.StorageUtils;

public class PhotoClipNewActivity extends IGalleryBaseActivity {

    private ClipImageLayout clipLayout;
    private RadioButton verticalRadio, horizontalRadio;
    private Bitmap resultBitmap, cachedBitmap;
    /**
     * "1" means vertical and "2" horizontal; it starts as "1", so tapping next without touching
     * the radios clips vertically.
     */
    private String clipMode = "1";
    private Bitmap rotatedBitmap = null;
    private String imagePath;
    /**
     * -1 means the caller gave no size; initData applies the size only when both values are set.
     */
    private int imageWidth = -1, imageHeight = -1;
    private PromptDialog tipsDialog;

    /**
     * start() shows a non-cancelable loading dialog and disables the next button so it cannot
     * trigger a second clip. onClipFinished hides the dialog, sets the source image path on the
     * result, returns RESULT_OK and closes the screen.
     */
    private ClipZoomImageView.OnClipListener clipCallback = new ClipZoomImageView.OnClipListener() {
        @Override
        public void onClipFinished(PhotoCaptureResult result) {
            hideDialog();
            result.setPath(imagePath);
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void start() {
            showNonCancelableLoading("");
            rightTextButton.setEnabled(false);
        }
    };

    /**
     * Field initializers run once per activity instance, so every clip made on this screen writes
     * to the same savePath + fileName.
     */
    String savePath = StorageUtils.getSaveDir(activity);
    String fileName = StorageUtils.newFileName();

    /**
     * 裁切界面
     */
    public static void start(Activity activity, String imageUri, String publishType, int requestCode, int width, int height) {
        Intent intent = new Intent(activity, PhotoClipNewActivity.class);
        intent.putExtra("uriImage", imageUri);
        intent.putExtra("publishType", publishType);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_photo_clip_layout;
    }

    protected void initClipView() {

        titleView.setText(R.string.app_name);

        clipLayout = findCachedView(R.id.id_clipImageLayout);
        verticalRadio = findCachedView(R.id.rbtn_v);
        horizontalRadio = findCachedView(R.id.rbtn_h);

        rightTextButton.setVisibility(View.VISIBLE);
        rightTextButton.setText(R.string.activity_new_photo_clip_next_txt);
        rightTextButton.setOnClickListener(this);
    }

    /**
     * @param imagePath 图片路径
     * @param rotate     旋转多少（取决于图片的方向）
     */
    public Bitmap loadRotatedImage(String imagePath, int rotate) {

        BaseImageLoader verticalLoader = ImageLoaderManager.getInstance(this);
        verticalLoader.placeholder(R.drawable.default_bg_cdb3dd);
        verticalLoader.load(imagePath);
        verticalLoader.into(new BaseImageLoader.DrawableCallback() {
            @Override
            public void onDrawableLoaded(Drawable resource) {
                clipLayout.verticalClipView.setImageDrawable(resource);
            }
        });

        BaseImageLoader horizontalLoader = ImageLoaderManager.getInstance(this);
        horizontalLoader.placeholder(R.drawable.default_bg_cdb3dd);
        horizontalLoader.load(imagePath);
        horizontalLoader.into(new BaseImageLoader.DrawableCallback() {
            @Override
            public void onDrawableLoaded(Drawable resource) {
                clipLayout.horizontalClipView.setImageDrawable(resource);
            }
        });
        return resultBitmap;
    }

    public void showClipTips() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.igallery_push_equment_null_view, null);
        TextView titleTv = contentView.findViewById(R.id.titleTv);
        TextView tipsTv = contentView.findViewById(R.id.tipsTv);
        TextView confirmBtn = contentView.findViewById(R.id.push_to_bind_equ_tv);
        titleTv.setText(R.string.tips);
        tipsTv.setText(R.string.clipNotice);
        confirmBtn.setText(R.string.I_know);

        // The dialog is created once and reused, while its content view is inflated again on each
        // call; the confirm button closes it.
        if (tipsDialog == null) {
            tipsDialog = new PromptDialog(this, true);
        }
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @BoeDataInstrumented
            public void onClick(View v) {
                tipsDialog.close();
                BoeDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tipsDialog.showContent(contentView);
    }

    @Override
    protected void initContentView() {
        initClipView();
        initData();
    }

    @Override
    protected void afterInit() {

    }

    protected void initData() {

        imagePath = getIntent().getStringExtra("uriImage");
        getIntent().getStringExtra("publishType");

        imageWidth = getIntent().getIntExtra("width", -1);
        imageHeight = getIntent().getIntExtra("height", -1);
        // Both sizes must be present; for example width 800 with height -1 skips this block and
        // the crop layout keeps its defaults.
        if (imageWidth != -1 && imageHeight != -1) {
            clipLayout.setWidthO(imageWidth);
            clipLayout.setHeightO(imageHeight);
        }

        try {
            int degree = 0;

            ExifInterface exif = null;

            // Throws IOException when the file cannot be read; the catch below then prints it, no
            // image is loaded, and the finally block still installs the radio handlers.
            exif = new ExifInterface(imagePath);

            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            Logger.getInstance().d("开始裁剪  dev ", " orientation = " + orientation);

            // Only the three rotation tags set a degree. For example ROTATE_90 gives 90 and takes
            // the branch that loads each crop view separately; normal, flipped or missing
            // orientation stays 0 and one load fills both views with the same drawable.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

            if (degree > 0) {
                rotatedBitmap = loadRotatedImage(imagePath, degree);
            } else {
                BaseImageLoader loader = ImageLoaderManager.getInstance(this);
                loader.placeholder(R.drawable.default_bg_cdb3dd);
                loader.load(imagePath);
                loader.into(new BaseImageLoader.DrawableCallback() {
                    @Override
                    public void onDrawableLoaded(Drawable resource) {
                        clipLayout.verticalClipView.setImageDrawable(resource);
                        clipLayout.horizontalClipView.setImageDrawable(resource);
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Placed in finally so the mode switches work even when reading EXIF data failed.
            verticalRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("ResourceAsColor")
                @BoeDataInstrumented
                public void onClick(View v) {
                    clipMode = "1";
                    clipLayout.showVertical();
                    BoeDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            horizontalRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("ResourceAsColor")
                @BoeDataInstrumented
                public void onClick(View v) {
                    clipMode = "2";
                    clipLayout.showHorizontal();
                    BoeDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        //提示用户裁剪范围
        showClipTips();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK for request code 1 is passed on; this screen then closes with RESULT_OK
        // too.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    @BoeDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        if (v == rightTextButton) {//handle click on next button
            Logger.getInstance().d(" 图片路径 ", " = " + savePath + fileName);
            // clipMode holds only "1" or "2", so exactly one of these two checks fires for each
            // tap.
            if (clipMode.equals("2")) {
                clipLayout.clipHorizontal(savePath + fileName, clipCallback);
            }
            if (clipMode.equals("1")) {
                clipLayout.clipVertical(savePath + fileName, clipCallback);
            }
        }
        BoeDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both crop views drop their images before the bitmaps are recycled, so neither view is
        // left holding a recycled bitmap.
        clipLayout.verticalClipView.setImageBitmap(null);
        clipLayout.horizontalClipView.setImageBitmap(null);
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }
        if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) {
            rotatedBitmap.recycle();
        }
        clipLayout = null;

        verticalRadio = null;
        horizontalRadio = null;
        leftTextButton = null;
        System.gc();
        System.runFinalization();
    }
}
