/*
 * Screen that reads an image path from its intent, writes an upright copy into the cache, shows it
 * in ClipImageLayout and returns the saved crop path. initContentView runs initViews and then
 * initData. initData reads the EXIF orientation, rotates or copies the file, and loads the same
 * bitmap into both zoom views. Saving goes through saveAndFinish, reached from the check button
 * or, when source is 1, from the next view; it writes the crop over the same cache file the
 * upright copy used. onDestroy detaches the bitmaps from the views and recycles them.
 */
package com.galmelix.art.cms.ui.photo.squarecrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.ui.activity.IGalleryBaseActivity;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import java.io.IOException;

import unnamed.BitmapUtils2;
import unnamed.ImageUtils;
import unnamed.StorageUtils;

public class UserPhotoCropActivity extends IGalleryBaseActivity {

    /**
     * 目录
     */
    String cacheDir = StorageUtils.getCachePath(this);
    /**
     * 图片文件名
     */
    String fileName = ImageUtils.createImageFileName();
    /**
     * 完整路径
     */
    String outputPath = cacheDir + fileName;
    /**
     * Read from the "source" extra, with -1 when absent; only the value 1 switches to the
     * next-view layout.
     */
    private int source;


    private ClipImageLayout clipLayout;

    /**
     * Static, so every instance of this activity shares it; onDestroy recycles it.
     */
    private static Bitmap rotatedBitmap;

    private Bitmap decodedBitmap = null;

    private TextView cropTitleView;
    private TextView nextView;


    private Bitmap originalBitmap = null;
    /**
     * Stays 0 unless the EXIF orientation is one of the three plain rotations; mirrored
     * orientations fall to the default case.
     */
    private int rotation;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_photo_crop;
    }


    @Override
    protected void afterInit() {

    }

    protected void initViews() {
        source = getIntent().getIntExtra("source", -1);
        cropTitleView = findViewById(R.id.mtitleTv);
        nextView = findViewById(R.id.nextTv);
        clipLayout = findViewById(R.id.user_photo_crop_iv);

        // With source 1, the check button and title are hidden, and the next view, with this
        // activity as its listener, becomes the save action; otherwise the inherited title view is
        // shown and the check button saves.
        if (source == 1) {
            findViewById(R.id.iv_crop_ok).setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            cropTitleView.setVisibility(View.GONE);
            nextView.setVisibility(View.VISIBLE);
            nextView.setOnClickListener(this);
        } else {
            topLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            cropTitleView.setVisibility(View.GONE);
            nextView.setVisibility(View.GONE);
        }
    }

    //保存并关闭页面
    private void saveAndFinish() {
        // Writes to outputPath, the same file that holds the upright copy.
        String croped = clipLayout.saveCrop(outputPath);
        Intent intent = getIntent();
        // Returns the launching intent, with its extras, plus the saved path; a failed save
        // cancels.
        intent.putExtra("userPhoto", croped);
        setResult(croped != null ? RESULT_OK : RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Picks the size call by API level: allocation size from 19, byte count from 12, and row bytes
     * times height before that.
     */
    private int getBitmapByteCount(Bitmap bitmap) {
        int byteCount = 0;
        // API 19
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            byteCount = bitmap.getAllocationByteCount();
        }
        // API 12

        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            byteCount = bitmap.getByteCount();
        } else {
            byteCount = bitmap.getRowBytes() * bitmap.getHeight();
        }
        return byteCount;

    }

    public static void launch(Activity activity, String uriImage, int requestCode) {
        // A ratio of 1 gives a square window.
        launchWithScale(activity, uriImage, requestCode, 1);
    }

    /**
     * clipScale is the window's height-to-width ratio; for example, 0.75 on a 1000 px window width
     * gives 750 px. The crop path comes back in the result under "userPhoto".
     */
    public static void launchWithScale(Activity activity, String uriImage, int requestCode, float clipScale) {
        Intent intent = new Intent(activity, UserPhotoCropActivity.class);
        intent.putExtra("uriImage", uriImage);
        intent.putExtra("clipScale", clipScale);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Copies the file into outputPath when angle is positive, decodes that copy and returns it
     * rotated, or null when decoding or rotation runs out of memory. The decoded original is kept
     * so that onDestroy can recycle it.
     */
    public Bitmap rotateBitmap(String path, int angle) {

        if (angle > 0) {
            BitmapUtils2.copyImage(path, outputPath);

        }
        originalBitmap = BitmapFactory.decodeFile(outputPath);
        if (originalBitmap == null) {
            return null;
        }

        getBitmapByteCount(originalBitmap);

        // create new matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.postRotate(angle);

        try {

            // Filtering smooths the rotated pixels; at 90 or 270 degrees the width and height
            // swap.
            rotatedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(),
                    originalBitmap.getHeight(), matrix, true);

        } catch (OutOfMemoryError ex) {
            // we have no memory to rotate
            rotatedBitmap = null;
        }

        return rotatedBitmap;
    }

    @Override
    protected void initContentView() {
        initViews();
        initData();

    }

    protected void initData() {
        String url = getIntent().getStringExtra("uriImage");
        // Defaults to 1 when the launcher gives no ratio.
        float clipScale = getIntent().getFloatExtra("clipScale", 1);

        // Set before the bitmap is loaded so the main view's first fit uses this ratio.
        clipLayout.setClipScale(clipScale);


        ExifInterface exif;
        try {
            // An unreadable file throws here, which leaves decodedBitmap null and no image shown.
            exif = new ExifInterface(url);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    break;
            }


            if (rotation > 0) {
                //按 EXIF 方向旋转照片，BitmapFactory 读取时不会处理 EXIF
                decodedBitmap = rotateBitmap(url, rotation);
            } else {
                //重新保存一下
                BitmapUtils2.copyImage(url, cacheDir + fileName);
                // No rotation is needed, so the plain copy is decoded from the same cache path
                // that the crop will later overwrite.
                decodedBitmap = BitmapFactory.decodeFile(cacheDir + fileName);

            }

        } catch (IOException e) {
            e.printStackTrace();
        }


        if (decodedBitmap != null) {
            // The same bitmap goes into both views; the second one stays invisible.
            clipLayout.mainZoomView.setImageBitmap(decodedBitmap);
            clipLayout.hiddenZoomView.setImageBitmap(decodedBitmap);

        }


        findViewById(R.id.iv_crop_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            @BoeDataInstrumented
            public void onClick(View v) {
                // Finishing without setResult returns RESULT_CANCELED to the launcher.
                finish();
                BoeDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.iv_crop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            @BoeDataInstrumented
            public void onClick(View v) {
                saveAndFinish();
                BoeDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    @BoeDataInstrumented
    public void onClick(View v) {
        // The base class handles its own clicks first; the next view reaches here only when source
        // is 1.
        super.onClick(v);
        if (v.getId() == R.id.nextTv) {
            saveAndFinish();
        }
        BoeDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the views first keeps them from drawing bitmaps recycled below.
        clipLayout.mainZoomView.setImageBitmap(null);
        clipLayout.hiddenZoomView.setImageBitmap(null);
        if (originalBitmap != null && !originalBitmap.isRecycled())
            originalBitmap.recycle();

        // rotatedBitmap and decodedBitmap can be the same object, and the isRecycled checks keep
        // it from being recycled twice.
        if (rotatedBitmap != null && !rotatedBitmap.isRecycled())
            rotatedBitmap.recycle();

        if (decodedBitmap != null && !decodedBitmap.isRecycled())
            decodedBitmap.recycle();

    }
}
