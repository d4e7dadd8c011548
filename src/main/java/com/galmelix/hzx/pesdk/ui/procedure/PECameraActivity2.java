/*
 * Runs a full-screen back-camera preview where the user can tap to focus, take a photo or pick one
 * from the gallery, and then opens the image editor. The chosen image is resized, stored on the
 * application object with setOriginBitmap, and this activity finishes. initContentView wires the
 * preview surface and two transparent overlay surfaces that draw focus borders. The camera is
 * opened by previewCam from surfaceCreated, from the runnable onResume posts, from a granted
 * camera permission, and from a few click and focus paths, and onPause releases it again. The
 * volatile isPreviewOk flag is set by previewCam and cleared by takePhoto, and onClick checks it
 * before handling any button.
 */
package com.galmelix.hzx.pesdk.ui.procedure;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.core.PEApplication;
import com.galmelix.hzx.pesdk.core.base.PEBaseActivity;
import com.galmelix.hzx.pesdk.core.utils.PELog;
import com.galmelix.hzx.pesdk.core.utils.ToastUtils;
import com.galmelix.hzx.pesdk.navigator.PEImageEditComponent;
import com.galmelix.hzx.pesdk.utils.BitmapUtils;
import com.galmelix.hzx.pesdk.utils.ListUtils;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * The deprecated android.hardware.Camera API is used throughout. The three interfaces cover the
 * buttons, the holders of all three surfaces, and tap-to-focus results.
 */
@SuppressWarnings("deprecation")
public class PECameraActivity2 extends PEBaseActivity implements View.OnClickListener,
        SurfaceHolder.Callback, Camera.AutoFocusCallback {

    private final String TAG = "CamActivity";
    private SurfaceView surface;
    private ImageView btnCam;
    private ImageView btnPic;
    private ImageView btnBack;
    private RelativeLayout mainLayout;

    /**
     * These are camera ids passed to Camera.open. previewCam always uses CAM_BACK, and
     * rotateBitmap chooses its rotation direction from camIndex.
     */
    private final int CAM_FRONT = 1;// 前置摄像
    private final int CAM_BACK = 0;// 后置摄像
    private int camIndex;
    private Camera mCamera;
    /**
     * holder belongs to the preview surface, and surfaceCreated compares against it so creation of
     * the two overlay surfaces is ignored. focusHolder draws the full-frame border.
     */
    private SurfaceHolder holder,focusHolder;
    /**
     * Request codes. 101 leads to previewCam when granted, 103 is matched in onActivityResult for
     * the gallery pick, and the rest only produce a toast when denied.
     */
    private static final int MY_PERMISSIONS_REQUEST_TAKEPHOTO = 101;
    private static final int MY_PERMISSIONS_REQUEST_WRITESD = 102;
    private static final int PICTURE_PICKUP_RESULT = 103;
    private static final int MY_PREMISSIONS_REQUEST_INTERNET = 104;
    private static final int MY_PREMISSIONS_REQUEST_READSD = 105;
    /**
     * The last touch point, in preview-surface pixels.
     */
    private int touchX;
    private int touchY;


    private SurfaceView movingfocusSurface;
    private FrameLayout background;
    private LinearLayout waitLayout;
    /**
     * True when no moving focus box is waiting to be hidden. Either draw method sets it false, and
     * onAutoFocus only schedules a hide while it is false.
     */
    private boolean isHideFocusBox = true;

    //顶部设置按钮区域
    private final static int FLASH_MODE_ON = 0;
    private final static int FLASH_MODE_OFF = 1;
    private final static int FLASH_MODE_AUTO = 2;
    private final static int RATIO_FIRST = 3;
    private final static int RATIO_SECOND = 4;
    private final static int RATIO_THIRD = 5;
    private TextView btnFlash, btnRatio;
    private PopupWindow flashWindow, ratioWindow;
    private List<String> ratioList;

    private boolean isOpen = false;
    private SurfaceView focusSurface;
    private LinearLayout setPop, btnArea;
    /**
     * This is read by onClick to refuse every button while no preview is running. takePhoto clears
     * it and previewCam sets it again.
     */
    private volatile boolean isPreviewOk = false;// 预览线程是否初始化完成

    private ProgressBar pBar;

    private SharedPreferences mPref;


    /**
     * Finds the buttons and wait overlay, then sets up the three surfaces and the touch handler.
     * Sizing the preview surface to the display matters because the focus mapping and the size
     * matching read its dimensions.
     */
    @Override
    protected void initContentView() {

        btnCam = findViewById(R.id.btn_cam);
        btnPic = findViewById(R.id.btn_pic);
        btnBack = findViewById(R.id.btn_back);
        setPop = findViewById(R.id.ll_pop);
        btnArea = findViewById(R.id.ll_buttonArea);
        pBar = findViewById(R.id.progress);
        background = findViewById(R.id.fl_cotton);
        waitLayout = findViewById(R.id.ll_wait);

        PELog.i("PECameraActivity  onCreate!!!");
        btnCam.setOnClickListener(this);
        btnPic.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        mainLayout = findViewById(R.id.activity_main);


        surface = super.findViewById(R.id.sv_cam);
        movingfocusSurface = findViewById(R.id.sv_moving_focus);
        focusSurface = findViewById(R.id.sv_focus);

        // The overlay surfaces are placed above the camera surface and made transparent, so only
        // the drawn strokes cover the preview.
        focusSurface.setZOrderOnTop(true);
        movingfocusSurface.setZOrderOnTop(true);
        focusHolder = focusSurface.getHolder();
        movingHolder = movingfocusSurface.getHolder();
        movingHolder.setFormat(PixelFormat.TRANSPARENT);
        movingfocusSurface.setVisibility(View.INVISIBLE);
        focusHolder.setFormat(PixelFormat.TRANSPARENT);
        holder = surface.getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
        // All three holders report to this activity. surfaceCreated acts only for the preview
        // holder.
        holder.addCallback(this);
        movingHolder.addCallback(this);
        focusHolder.addCallback(this);


        // These are full display pixels. previewCam compares their ratio, swapped, with sensor
        // sizes.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int surfaceWidth = dm.widthPixels;
        int surfaceHeight = dm.heightPixels;

        FrameLayout.LayoutParams vLayoutParams = (FrameLayout.LayoutParams) surface.getLayoutParams();
        vLayoutParams.width = surfaceWidth;
        vLayoutParams.height = surfaceHeight;
        surface.setLayoutParams(vLayoutParams);

        // Each touch first moves the visible box and then focuses the matching camera area.
        // Returning false leaves the event unconsumed.
        surface.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                drawMovingFocusBox(touchX, touchY);
                focusOnTouch(touchX, touchY);
                return false;
            }
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.pe_activity_camera;
    }

    /**
     * DP转化为像素
     *
     * @param dp
     * @return
     */
    private int dpToPx(int dp) {
        // The value is truncated, not rounded. For example, 40 dp at density 2.75 gives 110 px.
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    private SurfaceHolder movingHolder;


    /**
     * 绘制聚焦框（全屏）并显示
     *
     * @param color
     */
    private void drawFocusBox(int color) {
        // Clears the whole overlay and strokes a 4 dp border around it. onClick draws it white
        // before focusing and takePhoto draws it cyan. Afterwards it is drawn with a zero-alpha
        // color, which leaves it fully transparent.
        Canvas canvas = focusHolder.lockCanvas();
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(4 * focusSurface.getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(0, 0, focusSurface.getWidth(), focusSurface.getHeight(), paint);
        focusHolder.unlockCanvasAndPost(canvas);
        isHideFocusBox = false;
    }

    /**
     * 绘制移动聚焦框
     *
     * @param touchX
     * @param touchY
     */
    private void drawMovingFocusBox(int touchX, int touchY) {
        // The moving box is as large as the full-frame overlay, centred on the touch and clamped
        // inside the preview. Example: box 200x200, preview 1080 wide, touch x=50 gives
        // 50-100=-50, clamped to 0. Touch x=1050 gives 950, clamped to 1080-200=880.
        movingfocusSurface.setVisibility(View.VISIBLE);
        int rectWidth = focusSurface.getWidth(); // 绘制的聚焦框的边框长度
        int rectHeight = focusSurface.getHeight();  // 绘制的聚焦框的边框长度
        int marginX = touchX - rectWidth / 2;  // 让绘制的固定框整体在屏幕内移动，不超出边界，计算左边框底部到左边屏幕边界的距离
        int marginY = touchY - rectHeight / 2; // 同上，计算的是下边框到屏幕上边界的距离
        marginX = marginX <= 0 ? 0 : marginX;  // 边界处理
        marginX = marginX >= surface.getWidth() - rectWidth ? surface.getWidth() - rectWidth : marginX;  //同上
        marginY = marginY <= 0 ? 0 : marginY;  // 边界处理
        // The lower bound is applied before the upper bound. If the box were larger than the
        // preview, the upper clamp would win and leave a negative margin.
        marginY = marginY >= surface.getHeight() - rectHeight ? surface.getHeight() - rectHeight : marginY;  // 同上
        FrameLayout.LayoutParams focusParams = (FrameLayout.LayoutParams) movingfocusSurface.getLayoutParams();
        focusParams.setMargins(marginX, marginY, 0, 0);
        movingfocusSurface.setLayoutParams(focusParams);

        // lockCanvas gives null before the surface exists. Then the box is moved and shown but not
        // drawn, and isHideFocusBox is left unchanged.
        Canvas canvas = movingHolder.lockCanvas();
        if (canvas == null) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(0xFF00C0C0);
        paint.setStrokeWidth(4 * movingfocusSurface.getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(0, 0, rectWidth, rectHeight, paint);
        movingHolder.unlockCanvasAndPost(canvas);
        isHideFocusBox = false;
    }

    /**
     * The camera is not released here. onPause and onDestroy handle that.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onDestroy() {
        // Dismisses any popup that is still showing and releases the camera if it is still held,
        // before the window goes away.
        if (flashWindow != null) {
            if (flashWindow.isShowing()) {
                flashWindow.dismiss();
            }
        }
        if (ratioWindow != null) {
            if (ratioWindow.isShowing()) {
                ratioWindow.dismiss();
            }
        }
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }

        super.onDestroy();
        PELog.i("in " + "destroy");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        PELog.i("surfaceChanged!");
    }

    /*
     * call this method to focus
     * */
    protected void focusOnRect(Rect rect) {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            if (parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> mylist = new ArrayList<Camera.Area>();
                mylist.add(new Camera.Area(rect, 1000));
                parameters.setFocusAreas(mylist);
            }

            if (parameters.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> mylist = new ArrayList<Camera.Area>();
                mylist.add(new Camera.Area(rect, 1000));
                parameters.setMeteringAreas(mylist);
            }

            try {
                mCamera.setParameters(parameters);
            } catch (Exception e) {
            }
            mCamera.autoFocus(this);
        }
    }

    // 用户触摸屏幕时间改变的矩形大小
    private final static int FOCUS_RECT_RANGE = 40;

    /**
     * 点击屏幕后的聚焦方法，将触摸点周围的区域换算到相机的(-1000,1000)坐标系，再传递给聚焦方法
     *
     * @param x
     * @param y
     */
    private void focusOnTouch(int x, int y) {

        // This square can reach past the preview's edges. The clamps below keep the mapped values
        // in range.
        Rect rect = new Rect(x - dpToPx(FOCUS_RECT_RANGE), y - dpToPx(FOCUS_RECT_RANGE),
                x + dpToPx(FOCUS_RECT_RANGE), y + dpToPx(FOCUS_RECT_RANGE));


        // Multiplying before dividing keeps integer precision; dividing first would collapse most
        // values to -1000 or 1000.
        // The display is rotated 90 degrees from the sensor, so display y maps to sensor x and
        // display x maps to the inverted sensor y.
        int left = rect.top * 2000 / surface.getHeight() - 1000;
        // Example: preview 1080x2340, touch (540,1170), density 2.75, so rect (430,1060,650,1280).
        // left = 2120000/2340-1000 = -95, top = 1000-1300000/1080 = -203, right = 94, bottom =
        // 204.
        int top = 1000 - rect.right * 2000 / surface.getWidth();
        int right = rect.bottom * 2000 / surface.getHeight() - 1000;
        int bottom = 1000 - rect.left * 2000 / surface.getWidth();
        // 如果超出了(-1000,1000)到(1000, 1000)的范围，则会导致相机崩溃
        left = left < -1000 ? -1000 : left;
        top = top < -1000 ? -1000 : top;
        right = right > 1000 ? 1000 : right;
        bottom = bottom > 1000 ? 1000 : bottom;
        focusOnRect(new Rect(left, top, right, bottom));
    }

    /**
     * Synchronized so overlapping calls cannot both see a null camera and open it twice. Any call
     * after the first only restarts the preview.
     */
    private synchronized void previewCam() {
        PELog.i("previewCamera!");

        //后置
        camIndex = CAM_BACK;
        // A camera that is already held keeps the sizes chosen when it was opened.
        if (mCamera != null) {
            mCamera.startPreview();
            isPreviewOk = true;
        } else {
            try {
                Camera.getNumberOfCameras();
                mCamera = Camera.open(camIndex);
                mCamera.setPreviewDisplay(holder);
                // The preview is rotated for portrait display. Captured JPEG data is not rotated,
                // which is why rotateBitmap exists.
                mCamera.setDisplayOrientation(90);
                //旋转90度

                Camera.Parameters params = mCamera.getParameters();
                int cameraWidth = surface.getWidth();
                int cameraHeight = surface.getHeight();
                PELog.e("预览控件的宽高" + cameraWidth + "-----------" + cameraHeight);
                //过滤出合适比例的图片
                List<Camera.Size> pictureList = ListUtils.sortedLargestFirst(params.getSupportedPictureSizes());
                // Takes the first picture size, in the order the helper returns, whose
                // width/height exactly equals the preview's height/width as floats and whose width
                // is under 2000. For a 1080x1920 preview, 1920x1080 matches. If no size matches,
                // the camera's default size stays.
                for (Camera.Size size : pictureList) {
                    if ((float) size.width / size.height == (float) cameraHeight / cameraWidth
                            && size.width < 2000) {
                        PELog.e("width:" + size.width + ";height:" + size.height);
                        params.setPictureSize(size.width, size.height);
                        break;
                    }
                }
                //过滤出合适比例的预览尺寸
                List<Camera.Size> previewList = ListUtils.sortedLargestFirst(params.getSupportedPreviewSizes());
                // Preview sizes use the same matching rule, so preview and photo share an aspect
                // ratio when both match.
                for (Camera.Size size : previewList) {
                    if ((float) size.width / size.height == (float) cameraHeight / cameraWidth
                            && size.width < 2000) {
                        PELog.e("width:" + size.width + ";height:" + size.height);
                        params.setPreviewSize(size.width, size.height);
                        PELog.e(size.width + "-----------" + size.height);
                        break;
                    }
                }

                // If any step from open to here throws, it is logged only. isPreviewOk then stays
                // false, so the shutter keeps being refused.
                mCamera.setParameters(params); //设置参数

                mCamera.startPreview();
                isPreviewOk = true;
                // Performs an initial focus with no callback, so onAutoFocus is not involved.
                mCamera.autoFocus(null);
            } catch (Exception e) {
                PELog.e("摄像头未正常打开");
            }
        }


    }

    /**
     * 将图片顺时针旋转90度（后置摄像）
     *
     * @param bmp
     * @return
     */
    private Bitmap rotateBitmap(Bitmap bmp) {
        // Returns a new bitmap with width and height swapped, for example 1920x1080 becomes
        // 1080x1920. The input bitmap is left for the caller to recycle.
        Matrix matrix = new Matrix();
        matrix.reset();
        if (camIndex == CAM_BACK) {
            matrix.postRotate(90);
        } else {
            matrix.postRotate(-90);
        }
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
    }

    /**
     * 保存图片至sdcard目录下的特定文件夹
     *
     * @param bmp
     */
    private void savePic(Bitmap bmp) {
        // Writes the bitmap as a quality-100 JPEG into a fixed folder under DCIM, named with a
        // timestamp to the second. Write errors are only printed.
        File filePic;
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "BOEScanner");
        if (!dir.exists()) {
            dir.mkdir();
        }
        SimpleDateFormat fm = new SimpleDateFormat("yyyyMMddHHmmss");
        String str = fm.format(new Date());
        filePic = new File(dir.getPath()
                + File.separator + str + ".jpg");
        try {
            BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(filePic));
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Looper.prepare();
        Toast.makeText(PECameraActivity2.this,
                "拍照成功,图片存至" + filePic.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        Looper.loop();
    }

    /**
     * 拍照方法
     */
    private void takePhoto() {
        PELog.i("takePhoto begin!thread=" + Thread.currentThread().getId());

        drawFocusBox(0xFF00C0C0);
        isPreviewOk = false;

        //拍照时改变聚焦框颜色
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @SuppressWarnings("resource")
            @Override
            public void onPictureTaken(final byte[] data, Camera camera) {

                final long start = System.currentTimeMillis();

                PELog.i("takePhoto end!thread=" + Thread.currentThread().getId());
                //展示等待界面
                pBar.setVisibility(View.VISIBLE);
                background.setVisibility(View.VISIBLE);
                waitLayout.setVisibility(View.VISIBLE);
                //停止预览
                mCamera.stopPreview();
                surface.setVisibility(View.INVISIBLE);
                final Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                PELog.i("decode bitmap!");

                // The zero-alpha color erases the cyan border drawn when capture began.
                drawFocusBox(0x0000C0C0);

                //接下来的工作在子线程中进行
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        //旋转图像
                        PELog.i("pe_picedit_rotate bitmap begin!");
                        Bitmap newBmp = rotateBitmap(bmp);
                        PELog.i("pe_picedit_rotate bitmap end!");
                        //图像限制最大分辨率
                        Bitmap result = BitmapUtils.resizeImage(newBmp, 1920);
                        PEApplication.getApp().setOriginBitmap(result);//设置原图
                        newBmp.recycle();
                        Intent intent = new Intent(PECameraActivity2.this, PEImageEditComponent.class);
                        startActivity(intent);
                        isHideFocusBox = true;
                        PELog.e("本次拍照耗时：" + (System.currentTimeMillis() - start));
                        finish();
                    }
                }).start();
            }
        });
    }

    @Override
    protected void initConfigBeforeLayout() {

    }

    /**
     * Only the preview holder triggers camera setup. If permission is not granted, preview starts
     * later from onRequestPermissionsResult. The storage and internet permissions are each
     * requested under their own code.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        PELog.i("surfaceCreated!");
        if (holder != this.holder) {
            return;
        }

        if (ContextCompat.checkSelfPermission(this,
                CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{CAMERA},
                    MY_PERMISSIONS_REQUEST_TAKEPHOTO);
        } else {
            previewCam();
        }

        if (ContextCompat.checkSelfPermission(PECameraActivity2.this,
                WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITESD);
        }
        //检查权限
        if (ContextCompat.checkSelfPermission(PECameraActivity2.this,
                INTERNET)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{INTERNET},
                    MY_PREMISSIONS_REQUEST_INTERNET);
        }

        if (ContextCompat.checkSelfPermission(PECameraActivity2.this,
                READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{READ_EXTERNAL_STORAGE},
                    MY_PREMISSIONS_REQUEST_READSD);
        }
    }

    /**
     * Every button is refused while isPreviewOk is false. The click tracker is called on every
     * exit path.
     */
    @Override
    @BoeDataInstrumented
    public void onClick(View v) {

        if (!isPreviewOk) {
            ToastUtils.showToast("相机准备期间不能拍照，请稍后重试");
            BoeDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        PELog.i("in onclick" + " begin");
        int id = v.getId();

        PELog.i("in " + "onclick");
        if (id == R.id.btn_cam) {
            //如果聚焦框正在显示状态，则隐藏，并重新开始检测
            if (movingfocusSurface.getVisibility() == View.VISIBLE) {
                movingfocusSurface.setVisibility(View.INVISIBLE);
                isHideFocusBox = true;
                if (mCamera == null) {
                    previewCam();
                    ToastUtils.showToast("相机准备过程中不能拍照，请稍后重试");
                    BoeDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }

            drawFocusBox(0xffffffff);

            if (mCamera == null) {
                BoeDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Cancels any tap focus still in progress. The photo is taken only if this focus
            // succeeds. On failure the white border stays and nothing is captured.
            mCamera.cancelAutoFocus();
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (camera != null) {
                        camera.cancelAutoFocus();
                    }
                    if (success) {
                        takePhoto();
                    }
                }
            });
        } else if (id == R.id.btn_pic) {
            PELog.i("in onclick" + " in btn_pic");
            // The picked image comes back in onActivityResult under code 103.
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PICTURE_PICKUP_RESULT);
        } else if (id == R.id.btn_back) {
            this.finish();
        }
        BoeDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only an OK result from the gallery pick is handled. The stream is decoded into a mutable
     * ARGB_8888 copy, resized and stored. The Uri also goes into the intent, and the editor opens
     * even if decoding failed, because errors are only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (requestCode == PICTURE_PICKUP_RESULT && resultCode == RESULT_OK) {
            Intent intent = new Intent(PECameraActivity2.this, PEImageEditComponent.class);
            Uri selectedImage = data.getData();
            intent.setData(selectedImage);

            if (selectedImage != null) {
                try (InputStream ims = getContentResolver().openInputStream(selectedImage)) {
                    Bitmap bmp = BitmapFactory.decodeStream(ims);
                    if (bmp == null) {
                        throw new IOException("Cannot decode image");
                    }
                    Bitmap copy = bmp.copy(Bitmap.Config.ARGB_8888, true);
                    //限制分辨率
                    Bitmap result = BitmapUtils.resizeImage(copy, 1920);
                    PEApplication.getApp().setOriginBitmap(result);

                    copy.recycle();
                } catch (IOException e) {
                    PELog.e("Error reading image: " + e);
                } catch (java.lang.OutOfMemoryError e) {
                    PELog.e("OOM reading image: " + e);
                }
            }
            startActivity(intent);
            this.finish();
        }
    }

    /**
     * Handles tap-to-focus results. After a success while the box is shown, a background thread
     * waits 500 ms and then hides the box on the UI thread. If the camera was released in the
     * meantime, the preview is reopened. On failure the box stays visible until the next tap or
     * shutter press.
     */
    @Override
    public void onAutoFocus(boolean success, final Camera camera) {
        camera.cancelAutoFocus();
        if (success && !isHideFocusBox) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PELog.e("隐藏聚焦框开始");
                            movingfocusSurface.setVisibility(View.INVISIBLE);
                            PELog.e("隐藏聚焦框成功");
                            isHideFocusBox = true;

                            if (mCamera == null) {
                                previewCam();
                            }
                        }
                    });
                }
            }.start();


        }

    }

    /**
     * An empty camera result, meaning the request was cancelled, finishes the activity. A denial
     * only shows a toast, leaving the screen with no preview. The other three codes only toast on
     * denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_TAKEPHOTO: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults == null || grantResults.length == 0) {
                    this.finish();
                    return;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    previewCam();

                } else {
                    Toast.makeText(PECameraActivity2.this, "Permission Denied",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case MY_PREMISSIONS_REQUEST_INTERNET: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults == null || grantResults.length == 0) {
                    break;
                }
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(PECameraActivity2.this, "Permission Denied",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case MY_PERMISSIONS_REQUEST_WRITESD: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults == null || grantResults.length == 0) {
                    break;
                }
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(PECameraActivity2.this, "Permission Denied",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case MY_PREMISSIONS_REQUEST_READSD: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults == null || grantResults.length == 0) {
                    break;
                }
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(PECameraActivity2.this, "Permission Denied",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Hides the wait overlay left from a previous capture and shows the preview surface again.
     * previewCam is posted so it runs after pending UI work. If surfaceCreated also opens the
     * camera, the later call only restarts the preview.
     */
    @Override
    public void onResume() {
        super.onResume();

        //设置不显示等待界面
        background.setVisibility(View.INVISIBLE);
        waitLayout.setVisibility(View.INVISIBLE);
        pBar.setVisibility(View.INVISIBLE);
        surface.setVisibility(View.VISIBLE);
        PELog.i("activity is onResume");

        surface.post(new Runnable() {
            @Override
            public void run() {
                previewCam();
            }
        });
    }


    /**
     * Releasing here means the next onResume opens the camera fresh and chooses its sizes again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

}
