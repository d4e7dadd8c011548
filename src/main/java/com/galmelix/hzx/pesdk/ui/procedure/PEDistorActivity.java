/*
 * Loads the bitmap named by the "srcPath" extra and shows it in a crop view, then runs contour
 * detection on a worker thread to propose four corner points and candidate lines. The worker fills
 * pointArray, verLineArray and horLineArray and posts message 0; the handler reads them on the
 * activity's thread to build and focus the highlight overlay. On confirm, the quadrilateral picked
 * in the overlay is warped by distortionProcess, saved and handed to PEAspectRatioActivity with
 * request 4098. A 4099 reply carrying a path is passed back to this activity's caller as result
 * 4097.
 */
package com.galmelix.hzx.pesdk.ui.procedure;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.BOEAIBD.imgProcessing.Processing;
import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.core.base.PEBaseActivity;
import com.galmelix.hzx.pesdk.core.utils.PELog;
import com.galmelix.hzx.pesdk.utils.FileUtil;
import com.galmelix.hzx.pesdk.view.crop.CropImageView;
import com.galmelix.hzx.pesdk.view.crop.HighlightView;
import com.galmelix.hzx.pesdk.view.crop.ImageViewTouchBase;
import com.galmelix.hzx.pesdk.view.crop.RotateBitmap;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

public class PEDistorActivity extends PEBaseActivity implements View.OnClickListener {
    private final String TAG = PEDistorActivity.class.getSimpleName();
    private ImageView cancelIV, sureIV, detailV, btnBack;
    private CropImageView imageView;
    private ProgressBar process;
    private RotateBitmap rotateBitmap;

    /**
     * The focused overlay, set only by the handler once detection finishes; onClick does nothing
     * with the image while it is null.
     */
    private HighlightView cropView;
    private Uri sourceUri;

    /**
     * Created in startCrop but configured only in the handler, after the detected points and lines
     * exist.
     */
    private HighlightView hv;
    private Rect imageRect;
    /**
     * The centred square from startCrop, used as the overlay's starting layout.
     */
    private Rect cropRect;
    /**
     * Four x,y pairs in order (x0,y0,x1,y1,...), written by the native detector.
     */
    private int[] pointArray;
    private int[] verLineArray;
    private int[] horLineArray;
    private int[] pixels;

    // Trims the line array at the first all-zero group of four; returns null if the first group is empty
    private int[] cutLineArray(int[] lineArray) {
        // Any trailing entries that do not make a full group of four are ignored. For example,
        // with 200 entries there are 50 groups; if group 3 (indices 12 to 15) is all zero, a new
        // 12-int array holding groups 0 to 2 is returned. If no group is zero, the same array
        // instance comes back unchanged.
        int maxLineNum = lineArray.length / 4;
        for (int i = 0; i < maxLineNum; i++) {
            if (lineArray[4 * i] == 0 && lineArray[4 * i + 1] == 0 && lineArray[4 * i + 2] == 0 && lineArray[4 * i + 3] == 0) {
                if (0 == i) return null;
                int[] result = new int[4 * i];
                System.arraycopy(lineArray, 0, result, 0, 4 * i);
                return result;
            }
        }
        return lineArray;
    }


    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the activity, and the worker's message is handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Point[] cropPoints = {
                        new Point(pointArray[0], pointArray[1]),
                        new Point(pointArray[2], pointArray[3]),
                        new Point(pointArray[4], pointArray[5]),
                        new Point(pointArray[6], pointArray[7])
                };
                PELog.i(pointArray[0] + "---" + pointArray[1]);
                PELog.i(pointArray[2] + "---" + pointArray[3]);
                PELog.i(pointArray[4] + "---" + pointArray[5]);
                PELog.i(pointArray[6] + "---" + pointArray[7]);
                // Each line array is trimmed at its first unused group before setup, and an array
                // with no lines at all becomes null.
                hv.setup(imageView.getUnRotatedMatrix(),
                        imageRect,
                        cropPoints,
                        cutLineArray(verLineArray),
                        cutLineArray(horLineArray),
                        true
                );
                hv.drawRect = hv.computeLayout(cropRect);
                imageView.add(hv);
                int size = imageView.highlightViews.size();
                PELog.i("包含的view数量为：" + size);
                // The overlay is focused and the progress bar hidden only when exactly one
                // highlight view is present.
                if (size == 1) {
                    cropView = imageView.highlightViews.get(0);
                    if (cropView != null) {
                        cropView.setFocus(true);
                    }

                    imageView.invalidate();
                    process.setVisibility(View.INVISIBLE);
                }
                PELog.i("PEDistorActivity  startCrop end!");
            }
        }
    };

    @Override
    protected int getContentLayout() {
        return R.layout.pe_activity_distor;
    }

    @Override
    protected void initContentView() {
        initView();
        loadInput();
        // loadInput catches its own exceptions, so a failed load shows up only as a null
        // rotateBitmap, and the activity closes here.
        if (rotateBitmap == null) {
            PELog.i("rotateBitmap = null");
            finish();
            return;
        }
        try {
            startCrop();
        } catch (Exception e) {
            PELog.e("Exception =" + e);
            e.printStackTrace();
        }
    }

    @Override
    protected void initConfigBeforeLayout() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void initView() {
        cancelIV = findViewById(R.id.btn_cancel);
        sureIV = findViewById(R.id.btn_sure);
        detailV = findViewById(R.id.partImage);
        btnBack = findViewById(R.id.btn_back);
        process = findViewById(R.id.pb_progress);
        detailV.setVisibility(View.INVISIBLE);

        cancelIV.setOnClickListener(this);
        sureIV.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        imageView = findViewById(R.id.crop_image);
        imageView.context = this;
        // Bitmaps the view lets go of are recycled straight away and a collection is requested.
        imageView.setRecycler(new ImageViewTouchBase.Recycler() {
            @Override
            public void recycle(Bitmap b) {
                b.recycle();
                System.gc();
            }
        });
    }

    private void loadInput() {
        try {
            String srcPath = getIntent().getStringExtra("srcPath");
            Bitmap bitmap = FileUtil.getBitmap(srcPath);
            rotateBitmap = new RotateBitmap(bitmap, 0);
        } catch (Exception e) {
            PELog.e("get bitmap e: " + e);
        }
    }

    private void startCrop() {

        // Stops before any view setup or worker thread is started if the activity is already
        // closing.
        if (isFinishing()) {
            return;
        }
        imageView.setImageRotateBitmapResetBase(rotateBitmap, true);
        hv = new HighlightView(imageView);
        hv.setPartImageView(detailV, rotateBitmap);

        int width = rotateBitmap.getWidth();
        int height = rotateBitmap.getHeight();

        PELog.i("RotateBitmap w=" + width + ",h=" + height + ",vw="
                + imageView.getWidth() + ",vh=" + imageView.getHeight());
        imageRect = new Rect(0, 0, width, height);

        // The crop square is four fifths of the shorter side, centred. For a 1000x600 image:
        // 600*4/5 = 480, x = (1000-480)/2 = 260, y = (600-480)/2 = 60, giving Rect(260, 60, 740,
        // 540).
        int cropWidth = Math.min(width, height) * 4 / 5;
        @SuppressWarnings("SuspiciousNameCombination")
        int cropHeight = cropWidth;

        int x = (width - cropWidth) / 2;
        int y = (height - cropHeight) / 2;

        cropRect = new Rect(x, y, x + cropWidth, y + cropHeight);

        final Bitmap btmap = rotateBitmap.getBitmap();
        // Copies the pixels row by row with the bitmap width as stride, which is the flat layout
        // passed to the native detector.
        pixels = new int[btmap.getHeight() * btmap.getWidth()];
        btmap.getPixels(pixels, 0, btmap.getWidth(), 0, 0, btmap.getWidth(), btmap.getHeight());
        pointArray = new int[8];
        // Room for 50 lines of four ints each. New Java arrays start at zero, so any group the
        // detector leaves untouched marks the end for cutLineArray.
        verLineArray = new int[50 * 4];
        horLineArray = new int[50 * 4];
        // Detection runs off the activity's thread, and the fields it fills are read only after
        // message 0 arrives.
        new Thread() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                Processing.getImageVertex(pixels, btmap.getWidth(), btmap.getHeight(), pointArray, verLineArray, horLineArray);
                PELog.e("识别轮廓耗时：" + (System.currentTimeMillis() - startTime) + "ms");
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 4098 is the request sent from onClick. Any 4099 reply closes this activity, but result
        // 4097 with the new path is set only when the returned path is non-empty.
        if (requestCode == 4098 && resultCode == 4099) {
            String path = "";
            if (data != null) {
                path = data.getStringExtra("bitmap_path");
            }

            if (!TextUtils.isEmpty(path)) {
                Intent intent = getIntent();
                intent.putExtra("bitmap_path", path);
                setResult(4097, intent);
            }
            finish();
        }
    }

    @Override
    @BoeDataInstrumented
    public void onClick(View v) {
        //处理最终图片
        int id = v.getId();
        if (id == R.id.btn_sure) {
            process.setVisibility(View.VISIBLE);
            PELog.i("begin distortionProcess!");
            // Returns before any processing if detection has not yet produced a focused overlay.
            if (cropView == null) {
                BoeDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // The four vertices are flattened into inPixels in x,y order, matching the layout of
            // pointArray.
            Point[] points = cropView.computeCropVertext();
            for (int i = 0; i < points.length; i++) {
                PELog.i("Vertex " + i + ",x=" + points[i].x + ",y=" + points[i].y);
            }
            final Bitmap btmap = rotateBitmap.getBitmap();
            // The same buffer is both input and output of distortionProcess, so the warped pixels
            // are read back from its start.
            final int[] pixel = new int[btmap.getHeight() * btmap.getWidth()];
            btmap.getPixels(pixel, 0, btmap.getWidth(), 0, 0, btmap.getWidth(), btmap.getHeight());
            int[] inPixels = new int[8];
            int[] outSize = new int[2];
            inPixels[0] = points[0].x;
            inPixels[1] = points[0].y;
            inPixels[2] = points[1].x;
            inPixels[3] = points[1].y;
            inPixels[4] = points[2].x;
            inPixels[5] = points[2].y;
            inPixels[6] = points[3].x;
            inPixels[7] = points[3].y;
            long start = System.currentTimeMillis();
            int ret = Processing.distortionProcess(pixel, btmap.getWidth(), btmap.getHeight(), inPixels, pixel, outSize, imageView.highlightViews.get(0).moveFlag);
            PELog.i("end distortionProcess!new Imagew=" + outSize[1] + ",ImageH=" + outSize[0] + ",ret=" + ret);
            // A return value of 0 is treated as rejected points: the user is asked by toast to
            // pick them again, and the progress bar is hidden.
            if (ret == 0) {
                Toast.makeText(this, "点位置出错，请重新选择!", Toast.LENGTH_SHORT).show();
                process.setVisibility(View.INVISIBLE);
                BoeDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // outSize holds height first and width second. For example, outSize {800, 600} gives a
            // bitmap 600 wide and 800 high.
            Bitmap bitmap = Bitmap.createBitmap(outSize[1], outSize[0], Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixel, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            PELog.e("图形矫正耗时：" + (System.currentTimeMillis() - start) + "ms");

            //保存数据
            Intent intent = new Intent(this, PEAspectRatioActivity.class);
            intent.putExtra("bitmap_path", FileUtil.saveBitmap(this, bitmap, true));
            startActivityForResult(intent, 4098);

            process.setVisibility(View.INVISIBLE);
        }

        // Cancel and back both close the activity without setting a result.
        if (id == R.id.btn_cancel || id == R.id.btn_back) {
            finish();
        }
        // Every path that does not return early reaches this single tracking call, and the early
        // returns make the call themselves.
        BoeDataAutoTrackHelper.trackViewOnClick(v);
    }

}
