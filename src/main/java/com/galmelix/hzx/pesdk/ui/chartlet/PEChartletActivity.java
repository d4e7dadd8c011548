/*
 * Loads the image named by the "srcPath" extra on a worker thread and shows it, while a second
 * worker thread builds four sticker collections and their stickers, then hands off through
 * mHandler to fill the two horizontal lists on the main thread. Tapping a sticker adds it to the
 * StickerView, up to the cap held in the static Consts.operationCount. On confirm, the image's
 * on-screen placement is passed to the StickerView, the combined picture is rendered at picture
 * size, and it is saved. Its path returns with result code 4097 only if a sticker was added.
 * onDestroy resets the shared counter.
 */
package com.galmelix.hzx.pesdk.ui.chartlet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.core.base.PEBaseActivity;
import com.galmelix.hzx.pesdk.ui.chartlet.adapter.ChartletCollectionsAdapter;
import com.galmelix.hzx.pesdk.ui.chartlet.adapter.ChartletsAdapter;
import com.galmelix.hzx.pesdk.ui.chartlet.bean.ChartletBean;
import com.galmelix.hzx.pesdk.ui.chartlet.bean.ChartletCollectionBean;
import com.galmelix.hzx.pesdk.ui.chartlet.constant.Consts;
import com.galmelix.hzx.pesdk.ui.chartlet.sticker.BitmapStickerIcon;
import com.galmelix.hzx.pesdk.ui.chartlet.sticker.DeleteIconEvent;
import com.galmelix.hzx.pesdk.ui.chartlet.sticker.DrawableSticker;
import com.galmelix.hzx.pesdk.ui.chartlet.sticker.FlipHorizontallyEvent;
import com.galmelix.hzx.pesdk.ui.chartlet.sticker.Sticker;
import com.galmelix.hzx.pesdk.ui.chartlet.sticker.StickerView;
import com.galmelix.hzx.pesdk.ui.chartlet.sticker.ZoomIconEvent;
import com.galmelix.hzx.pesdk.utils.FileUtil;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PEChartletActivity extends PEBaseActivity implements View.OnClickListener {
    /**
     * iv0 shows the source image; its image matrix is read on confirm to place the crop.
     */
    private ImageView iv0, iv0_cancel, iv1_confirm;
    private List<ChartletCollectionBean> chartletCollections;
    /**
     * chartlets holds every sticker of every collection; tmpChartlets is the filtered subset
     * currently shown, and sticker taps index into it.
     */
    private List<ChartletBean> chartlets, tmpChartlets;
    private ChartletCollectionsAdapter mChartletCollectionsAdapter;
    private ChartletsAdapter mChartletsAdapter;
    private String collectionName;
    private RecyclerView rv0, rv1;
    private Thread produceThread;
    private StickerView sv0;
    private PhotoView pv0;
    //原图的宽高
    private int mBitmapWidth, mBitmapHeight;
    //位图矩阵属性
    private float[] matrixValues;
    private int id;

    /**
     * Each icon array's length must match the bound of its loop in produceThread (8, 6, 8 and 10),
     * because those loops index the arrays directly.
     */
    private final int[] birthdayIcons = new int[]{
            R.mipmap.pe_birthday_1, R.mipmap.pe_birthday_2,
            R.mipmap.pe_birthday_3, R.mipmap.pe_birthday_4,
            R.mipmap.pe_birthday_5, R.mipmap.pe_birthday_6,
            R.mipmap.pe_birthday_7, R.mipmap.pe_birthday_8
    };

    private final int[] foodIcons = new int[]{
            R.mipmap.pe_food_0, R.mipmap.pe_food_1,
            R.mipmap.pe_food_2, R.mipmap.pe_food_3,
            R.mipmap.pe_food_4, R.mipmap.pe_food_5
    };


    private final int[] lookIcons = new int[]{
            R.mipmap.pe_look_0, R.mipmap.pe_look_1,
            R.mipmap.pe_look_2, R.mipmap.pe_look_3,
            R.mipmap.pe_look_4, R.mipmap.pe_look_5,
            R.mipmap.pe_look_6, R.mipmap.pe_look_7
    };

    private final int[] weddingIcons = new int[]{
            R.mipmap.pe_wedding_0, R.mipmap.pe_wedding_1,
            R.mipmap.pe_wedding_2, R.mipmap.pe_wedding_3,
            R.mipmap.pe_wedding_4, R.mipmap.pe_wedding_5,
            R.mipmap.pe_wedding_6, R.mipmap.pe_wedding_7,
            R.mipmap.pe_wedding_8, R.mipmap.pe_wedding_9
    };


    /**
     * 设置矩形裁剪区域
     */
    private void setStickerCrop() {
        //获得图像矩阵
        Matrix m = iv0.getImageMatrix();
        // The crop is derived from the scale and translation the ImageView applied to its
        // drawable. For example, a 1000 by 800 drawable shown at sx = sy = 0.5 occupies 500 by 400
        // on screen, offset by dx and dy. Both the displayed size and the original bitmap size go
        // to the StickerView.
        if (m != null) {
            m.getValues(matrixValues);
            float sx = matrixValues[Matrix.MSCALE_X];
            float sy = matrixValues[Matrix.MSCALE_Y];
            float dx = matrixValues[Matrix.MTRANS_X];
            float dy = matrixValues[Matrix.MTRANS_Y];
            // Assumes the drawable has already been set by the image-loading thread; the intrinsic
            // size is the bitmap's own size.
            int width = iv0.getDrawable().getIntrinsicWidth();
            int height = iv0.getDrawable().getIntrinsicHeight();
            sv0.setCropWidthAndHeight((int) (width * sx), (int) (height * sy), mBitmapWidth, mBitmapHeight, sx, sy, dx, dy);
        }
    }

    /**
     * Linear filter that keeps the input order. For "美食" it returns the six food beans in
     * foodIcons order. A name with no match yields an empty list, never null.
     */
    public List<ChartletBean> fetchChartlets(String chartletCollectionName, List<ChartletBean> chartlets) {
        List<ChartletBean> chartlets1 = new ArrayList<>();
        for (int i = 0; i < chartlets.size(); i++) {
            if (chartletCollectionName.equals(chartlets.get(i).getChartletCollectionName()))
                chartlets1.add(chartlets.get(i));
        }
        return chartlets1;
    }

    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the main
     * looper. That makes it safe to touch views and adapters here.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is sent only after produceThread has filled both lists, so they are
            // complete when read here.
            if (msg.what == 1) {
                // The first collection added in produceThread becomes the default tab, so the
                // order of those add calls sets the initial view.
                collectionName = chartletCollections.get(0).getChartletCollectionName();
                tmpChartlets = fetchChartlets(collectionName, chartlets);
                mChartletsAdapter.setData(tmpChartlets);
                mChartletCollectionsAdapter.setData(chartletCollections);
                mChartletsAdapter.setOnceClickListener(new ChartletsAdapter.OnceClickListener() {
                    @Override
                    public void onceClick(int position) {
                        // The counter only grows on adds and is never decremented by a delete in
                        // this class, so the cap of 7 counts placements made in this session.
                        if (Consts.operationCount >= 7) {
                            Toast.makeText(PEChartletActivity.this, "最多放置7张贴纸", Toast.LENGTH_SHORT).show();
                        } else {
                            Consts.operationCount++;
                            Drawable drawable = getResources().getDrawable(tmpChartlets.get(position).getChartletPicId());
                            sv0.addSticker(new DrawableSticker(drawable), 1);
                        }
                    }
                });
                mChartletCollectionsAdapter.setOnceClickListener(new ChartletCollectionsAdapter.OnceClickListener() {
                    @Override
                    public void onceClick(int position) {
                        // Switching collections replaces tmpChartlets, so later sticker taps index
                        // into the newly shown list.
                        collectionName = chartletCollections.get(position).getChartletCollectionName();
                        tmpChartlets = fetchChartlets(collectionName, chartlets);
                        mChartletsAdapter.setData(tmpChartlets);
                    }
                });
                // Listeners and data are attached before the adapters are set, so the lists appear
                // fully wired.
                rv1.setAdapter(mChartletCollectionsAdapter);
                rv0.setAdapter(mChartletsAdapter);
            }
        }
    };

    @Override
    protected int getContentLayout() {
        return R.layout.pe_activity_chartlet;
    }

    @Override
    protected void initConfigBeforeLayout() {
        // The platform requires window features to be requested before the content view is set,
        // which is why this is done in the pre-layout hook.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void initContentView() {
        initField();
    }

    public void initField() {
        // Must be allocated before any confirm tap, since setStickerCrop writes into it.
        matrixValues = new float[9];
        rv0 = findViewById(R.id.activity_chartlet_rv0);
        rv1 = findViewById(R.id.activity_chartlet_rv1);
        sv0 = findViewById(R.id.activity_chartlet_sv0);
        iv0 = findViewById(R.id.activity_chartlet_iv0);
        // The progress dialog stays up until the UI-thread runnable below has set the decoded
        // image.
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = FileUtil.getBitmap(getIntent().getStringExtra("srcPath"));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Views may only be changed on the main thread, so the decoded bitmap is
                        // posted back here.
                        iv0.setImageDrawable(new BitmapDrawable(bitmap));
                        hideDialog();
                    }
                });
                mBitmapWidth = bitmap.getWidth();
                mBitmapHeight = bitmap.getHeight();
            }
        }).start();
        // Raises iv0 to the top of its parent's drawing order, above its siblings.
        iv0.bringToFront();
        iv0_cancel = findViewById(R.id.activity_chartlet_cancel);
        iv1_confirm = findViewById(R.id.activity_chartlet_confirm);
        iv0_cancel.setOnClickListener(this);
        iv1_confirm.setOnClickListener(this);
        mChartletsAdapter = new ChartletsAdapter(this);
        mChartletCollectionsAdapter = new ChartletCollectionsAdapter(this);
        rv0.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Each icon is placed on its own sticker corner and bound to one action: delete at
        // top-left, zoom at bottom-right, horizontal flip at top-right.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.pe_sticker_delete), BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon scaleIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.pe_sticker_scale), BitmapStickerIcon.RIGHT_BOTTOM);
        scaleIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.pe_sticker_mirror), BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        sv0.setIcons(Arrays.asList(deleteIcon, scaleIcon, flipIcon));
        sv0.setBackgroundColor(Color.BLACK);
        sv0.setLocked(false);
        sv0.setConstrained(true);
        // Every callback is empty; the listener is registered only to meet the interface.
        sv0.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
            }
        });
        produceThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Both lists are built entirely on this thread and published to the main thread
                // only through the message below.
                chartlets = new ArrayList<>();
                chartletCollections = new ArrayList<>();
                chartletCollections.add(new ChartletCollectionBean("生日", R.mipmap.pe_birthday_1));
                chartletCollections.add(new ChartletCollectionBean("表情", R.mipmap.pe_look_0));
                chartletCollections.add(new ChartletCollectionBean("婚礼", R.mipmap.pe_wedding_0));
                chartletCollections.add(new ChartletCollectionBean("美食", R.mipmap.pe_food_0));

                for (int i = 0; i < 8; i++)
                    chartlets.add(new ChartletBean("生日", birthdayIcons[i]));

                for (int i = 0; i < 6; i++)
                    chartlets.add(new ChartletBean("美食", foodIcons[i]));

                for (int i = 0; i < 8; i++)
                    chartlets.add(new ChartletBean("表情", lookIcons[i]));

                for (int i = 0; i < 10; i++)
                    chartlets.add(new ChartletBean("婚礼", weddingIcons[i]));
                // obtainMessage targets mHandler, so sendToTarget queues it on the main looper.
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.sendToTarget();
            }
        });
        produceThread.start();
    }

    @Override
    @BoeDataInstrumented
    public void onClick(View v) {
        // This local shadows the id field.
        int id = v.getId();
        if (id == R.id.activity_chartlet_confirm) {
            // The crop is handed to the StickerView before getBitmapAtPictureSize is called, so the
            // bitmap uses the image's current on-screen placement.
            setStickerCrop();
            // Renders the sticker layer together with the image at the original picture size,
            // using the crop just set.
            Bitmap conBitmap = sv0.getBitmapAtPictureSize();
            // The result and saved file are produced only when at least one sticker was added and
            // rendering succeeded. Otherwise the activity finishes without setting a result, so
            // the caller gets the default cancelled result.
            if (Consts.operationCount > 0 && conBitmap != null) {
                Log.e("yy", "Chart operation");
                Intent intent = new Intent();
                String name = FileUtil.saveBitmap(PEChartletActivity.this, conBitmap, true);
                intent.putExtra("bitmap_path", name);
                // Callers must match 4097 to receive "bitmap_path".
                setResult(4097, intent);
            }
            finish();
        } else if (id == R.id.activity_chartlet_cancel) {
            finish();
        }
        // Runs for both buttons, since finish() does not return early from this method.
        BoeDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // operationCount is static and outlives this activity, so it is cleared here to give the
        // next instance a full allowance of 7.
        Consts.operationCount = 0;
    }
}
