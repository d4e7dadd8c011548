/*
 * Loads the picture whose path comes in the intent, corrects its EXIF rotation, shows it in the
 * crop layout, and returns the saved crop path as the activity result. The base class calls
 * initContentView, which runs initViews before initData. The "source" extra decides which confirm
 * control is shown, and both confirm controls lead to saveAndFinish. onDestroy detaches the
 * bitmaps from the views and recycles them.
 */
package com.galmelix.art.cms.ui.activity.mine.headphoto.photo;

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

public class CmsUserPhotoCropActivity extends IGalleryBaseActivity {


    private int rotation;
    String cacheDir = StorageUtils.getCachePath(this);

    private int source;
    private TextView titleText;
    private TextView nextText;
    private CmsClipImageLayout clipLayout;
    String fileName = ImageUtils.createImageFileName();
    /**
     * Every step uses this one path: the source image is copied here before decoding, and saveCrop
     * later writes the cropped output to it, replacing that copy.
     */
    String filePath = cacheDir + fileName;

    private Bitmap sourceBitmap = null;
    private Bitmap decodedBitmap = null;
    private static Bitmap rotatedBitmap = null;

    public static void start(Activity activity, String uriImage, int requestCode, float clipScale) {

        Intent intent = new Intent(activity, CmsUserPhotoCropActivity.class);
        intent.putExtra("uriImage", uriImage);
        intent.putExtra("clipScale", clipScale);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cms_user_photo_crop;
    }

    @Override
    protected void afterInit() {

    }

    @Override
    protected void initContentView() {
        initViews();
        initData();

    }

    protected void initViews() {

        // start never sets this extra, so launches through it get -1 and take the else branch,
        // which keeps the iv_crop_ok button.
        source = getIntent().getIntExtra("source", -1);
        titleText = findViewById(R.id.mtitleTv);
        nextText = findViewById(R.id.nextTv);
        clipLayout = findViewById(R.id.user_photo_crop_iv);

        if (source == 1) {
            findViewById(R.id.iv_crop_ok).setVisibility(View.GONE);

            topLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            nextText.setVisibility(View.VISIBLE);
            nextText.setOnClickListener(this);
        } else {
            topLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            nextText.setVisibility(View.GONE);

        }

    }

    private void saveAndFinish() {
        String saveImagePath = clipLayout.saveCrop(filePath);
        Intent data = getIntent();
        // Reuses the launching intent, so its original extras come back along with "userPhoto". A
        // failed save cancels.
        data.putExtra("userPhoto", saveImagePath);
        setResult(saveImagePath != null ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }

    /**
     * Uses the allocation size from KitKat on, which can exceed getByteCount for a reused bitmap.
     * Older releases fall back to byteCount, then to rowBytes times height.
     */
    private int getBitmapSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }

        return bitmap.getRowBytes() * bitmap.getHeight();
    }


    protected void initData() {
        String uriImage = getIntent().getStringExtra("uriImage");
        // The default of 1.0 gives a square crop window.
        float clipScale = getIntent().getFloatExtra("clipScale", 1.0f);
        // This runs before setImageBitmap, so the zoom view already has clipScale when its first
        // layout with a drawable sizes the window.
        clipLayout.setClipScale(clipScale);

        ExifInterface exif = null;
        try {
            exif = new ExifInterface(uriImage);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Orientations other than these three rotations leave rotation at 0, so the image goes
            // through the copy-and-decode branch unchanged.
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
            }

            if (rotation > 0) {
                sourceBitmap = rotateBitmap(uriImage, rotation);

            } else {
                BitmapUtils2.copyImage(uriImage, cacheDir + fileName);
                sourceBitmap = BitmapFactory.decodeFile(cacheDir + fileName);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (sourceBitmap != null) {
            // Both views get the same bitmap object, though only the vertical one is visible.
            clipLayout.verticalZoomView.setImageBitmap(sourceBitmap);
            clipLayout.horizontalZoomView.setImageBitmap(sourceBitmap);
        }

        findViewById(R.id.iv_crop_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            @BoeDataInstrumented
            public void onClick(View v) {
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

    /**
     * Copies the file to filePath, decodes it, and rotates it with a matrix. A 4000 x 3000 image
     * rotated 90 degrees becomes 3000 x 4000.
     */
    public Bitmap rotateBitmap(String path, int rotation) {

        if (rotation > 0) {
            BitmapUtils2.copyImage(path, filePath);

        }

        decodedBitmap = BitmapFactory.decodeFile(filePath);
        getBitmapSize(decodedBitmap);

        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        try {

            // rotatedBitmap is static. On OutOfMemoryError it is cleared and the unrotated
            // decoded bitmap is returned.
            rotatedBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0,
                    decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            rotatedBitmap = null;
            return decodedBitmap;
        }
        return rotatedBitmap;
    }


    @Override
    @BoeDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        // The nextTv control only listens when source is 1.
        if (v.getId() == R.id.nextTv) {
            saveAndFinish();

        }
        BoeDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The views are cleared first so they can't draw a bitmap that is about to be recycled.
        clipLayout.verticalZoomView.setImageBitmap(null);
        clipLayout.horizontalZoomView.setImageBitmap(null);

        // sourceBitmap can be the same object as rotatedBitmap, or as decodedBitmap after an
        // OutOfMemoryError, so each isRecycled check keeps a shared bitmap from being recycled
        // twice.
        if (decodedBitmap != null && !decodedBitmap.isRecycled()) {
            decodedBitmap.recycle();
        }
        if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) {
            rotatedBitmap.recycle();
        }
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
    }


}
