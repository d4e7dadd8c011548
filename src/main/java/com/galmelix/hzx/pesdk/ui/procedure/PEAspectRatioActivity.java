/*
 * Lets the user stretch a loaded image's aspect ratio with a seek bar and hands the result back to
 * the caller. The source image is read once from the "bitmap_path" intent extra into curBitmap.
 * Each bar change copies its pixels, then a background thread runs Processing.adjustRatio, which
 * writes the output pixels and their dimensions back into the shared pixels and size fields. The
 * main-thread handler then builds lastBitmap from those fields and shows it. On confirm,
 * lastBitmap is saved and its path is returned. On cancel, an empty path is returned.
 */
package com.galmelix.hzx.pesdk.ui.procedure;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.BOEAIBD.imgProcessing.Processing;
import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.core.base.PEBaseActivity;
import com.galmelix.hzx.pesdk.core.utils.PELog;
import com.galmelix.hzx.pesdk.utils.FileUtil;
import com.galmelix.hzx.pesdk.utils.FloatUtil;
import com.galmelix.hzx.pesdk.view.crop.RotateBitmap;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

/**
 * 图片的横纵比例调整
 */
public class PEAspectRatioActivity extends PEBaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static Context context;
    public static Context getContext() {
        return context;
    }
    private final String TAG = "PEAspectRatioActivity";
    private ImageView cancelIV, sureIV;
    private ImageView ctrImgV;
    private ImageView btnBack;


    /**
     * Output dimensions filled by Processing.adjustRatio: the handler reads index 0 as the row
     * count (height) and index 1 as the row length (width).
     */
    private int[] size;
    /**
     * Shared input/output buffer: filled from curBitmap on the main thread, overwritten in place
     * by the worker thread, then read by the handler.
     */
    private int[] pixels;

    private long mStart;
    private long mEnd;

    //当前的图片bitmap
    Bitmap newBmp1;
    private LinearLayout mProgressBar;

    private int flag =0;//防止拖动进度条加载及计算太快
    /**
     * Bar position the running job was started with; the handler compares it to the current
     * position to detect changes dropped while the job ran.
     */
    private int jobProgress;
    private Bitmap bmp = null,bmp1 = null;

    /**
     * Unchanged original, so every adjustment starts from the source image and effects never
     * stack.
     */
    private Bitmap curBitmap;
    /**
     * Latest displayed result; this is the bitmap saved on confirm, and it equals the original
     * until a job completes.
     */
    private Bitmap lastBitmap;
    private SeekBar briBar;
    private RotateBitmap rotateBitmap;
    private float mProportion;//横纵比例
    private TextView mProportionTv;

    //使handler在主线程中执行,防止子线程刷新UI不成功
    private int refreshFlag = 1;
    private int displapFlag = 0;
    /**
     * Created with no looper argument while the activity is being built, so messages sent from the
     * worker thread are handled on the main thread, where views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dimensions come from size rather than curBitmap, because the adjustment changes
            // width and height.
            newBmp1 = Bitmap.createBitmap(size[1],size[0], Bitmap.Config.ARGB_8888);
            PELog.d("width:"+size[0]+",height:"+size[1]+",pixels size:"+pixels.length+",size 0 is"+size[0]);

            PELog.i("run: 设置像素开始");
            newBmp1.setPixels(pixels,0,newBmp1.getWidth(),0,0,newBmp1.getWidth(),newBmp1.getHeight());
            PELog.i("run: 设置像素结束");

            Paint pen = new Paint();
            pen.setAntiAlias(true);
            pen.setStrokeWidth(5);

            pen.setTextSize(80);
            pen.setColor(Color.BLUE);
            Canvas canvas = new Canvas(newBmp1);
            canvas.drawBitmap(newBmp1,0,0,pen);

            PELog.i("in refresh handleMessage.");
            ctrImgV.setImageBitmap(newBmp1);

            lastBitmap = newBmp1;

            PELog.i("in handler handleMessage.");
            // Clearing flag here, only after the result is shown, keeps a second job from
            // overwriting pixels while this one is read.
            flag = 0;
            refreshFlag = 0;
            int width =newBmp1.getWidth();
            int height = newBmp1.getHeight();
            // Ratio is height over width, for example 1920 / 1080 = 1.777….
            mProportion = 1.0f*height/width;
            mProportionTv.setText(FloatUtil.transform(2,mProportion));
            // Catches up with moves dropped during the job by starting one more job at the bar's
            // current position.
            if (briBar.getProgress() != jobProgress) {
                onProgressChanged(briBar, briBar.getProgress(), false);
            }
        }
    };



    @Override
    protected void initConfigBeforeLayout() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.pe_activity_setting;
    }

    @Override
    protected void initContentView() {
        initView();
    }

    private void initView() {

        cancelIV = findViewById(R.id.btn_cancel);
        sureIV = findViewById(R.id.btn_sure);
        ctrImgV = findViewById(R.id.iv_imgctr);
        btnBack = findViewById(R.id.btn_back);

        briBar = findViewById(R.id.bri_seek);

        mProgressBar = findViewById(R.id.pb_progress);

        mProportionTv = findViewById(R.id.proportion);

        // Midpoint 50 maps to factor 0 in onProgressChanged, so the bar starts at "no change".
        briBar.setMax(100);
        briBar.setProgress(50);
        briBar.setOnSeekBarChangeListener(this);

        cancelIV.setOnClickListener(this);
        sureIV.setOnClickListener(this);
        ctrImgV.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        try {
            String bitmap_path=getIntent().getStringExtra("bitmap_path");
            Bitmap bitmap=FileUtil.getBitmap(bitmap_path);
            curBitmap=bitmap;
            lastBitmap = bitmap;
            // If the path yields no bitmap, curBitmap stays null and every bar change is ignored.
            if (null != curBitmap) {
                ctrImgV.setImageBitmap(curBitmap);
                int width =curBitmap.getWidth();
                int height = curBitmap.getHeight();
                mProportion = 1.0f*height/width;
                mProportionTv.setText(FloatUtil.transform(2,mProportion));
                PELog.i("Bitmap's width=" + width + ",height=" + height + ",proportion=" + mProportion);
            } else {
                PELog.i("curBitmap=null.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @BoeDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_sure) {
            mProgressBar.setVisibility(View.VISIBLE);

            Intent extra=getIntent();
            // Only the confirm path writes the image to storage; the saved file's path replaces
            // the incoming extra.
            extra.putExtra("bitmap_path", FileUtil.saveBitmap(this,lastBitmap,true));
            setResult(4099, extra);
            mProgressBar.setVisibility(View.INVISIBLE);
            finish();
        } else if (id == R.id.btn_cancel) {
            // Cancel reuses the same result code but clears the path, so the caller can tell no
            // image was produced.
            Intent extra1=getIntent();
            extra1.putExtra("bitmap_path", "");
            setResult(4099, extra1);
            finish();
        } else if (id == R.id.btn_back) {
            finish();
        }
        // Runs for every click, because finish() only schedules closing and does not leave this
        // method.
        BoeDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
       // While a job is running (flag is 1), further changes are dropped; the latest bar
       // position is applied once the running job finishes.
       if (flag != 1 && null != curBitmap) {
           // Set before the thread starts so later bar events are ignored until the handler resets
           // it.
           flag = 1;
           jobProgress = progress;
           // Maps progress 0..100 to factor -1..1; for example, 75 gives (75 - 50) / 50 = 0.5.
           float factor = (progress - 50)/50.0f;
           // Three times the pixel count leaves room for output larger than the input, since
           // adjustRatio writes its result back into this same array.
           pixels = new int[curBitmap.getHeight() * curBitmap.getWidth()*3];
           size = new int[2];
           curBitmap.getPixels(pixels, 0, curBitmap.getWidth(), 0, 0, curBitmap.getWidth(), curBitmap.getHeight());

           Runnable r = new Runnable() {
               @Override
               public void run() {
                   PELog.i("run: 缩放开始");
                   // Timed only for logging; the native call reads the original dimensions from
                   // curBitmap and fills pixels and size with the result.
                   long start = System.currentTimeMillis();
                   //该过程即图形缩放，即对图形进行处理
                   Processing.adjustRatio(pixels,curBitmap.getWidth() ,curBitmap.getHeight() ,
                           factor,
                           pixels,
                           size);
                   long end = System.currentTimeMillis();
                   PELog.e("图形横纵比调整耗时："+(end-start)+"ms");
                   PELog.i("run: 缩放结束");
                   Message message = new Message();
                   PELog.i("in new thread after msg." + Thread.currentThread().getName());
                   message.what = 0;
                   handler.sendMessage(message);
               }
           };
           // A new thread is started for each accepted change; flag allows only one to run at a
           // time.
           new Thread(r).start();
           PELog.i("curBitmap!=null.");
       } else {
           PELog.i("curBitmap=null.");
       }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    @BoeDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Records the end of a drag as a tracked interaction; the adjustment itself is driven
        // entirely by onProgressChanged.
        BoeDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

}
