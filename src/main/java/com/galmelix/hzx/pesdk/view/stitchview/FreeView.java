/*
 * Shows an editable photo collage: each source bitmap sits in a container placed on a canvas of
 * fixed aspect ratio, centered in the view and drawn over either a flat color or a background
 * bitmap. init and initWithNewPage only store their data until onSizeChanged reports the view
 * size. After that, calculatePosition fits the canvas rectangle,
 * createContainerWithTemplateAndBindSource builds or moves the containers from template rows, and
 * onDraw paints them clipped to that rectangle. Containers, background, selection state and a
 * touch lock are shared through the FreeHelper singleton. Touch handling reorders that shared list
 * so the touched container draws last, then moves, scales or rotates it and settles it when the
 * finger lifts.
 */
package com.galmelix.hzx.pesdk.view.stitchview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.core.StitchMemory;
import com.galmelix.hzx.pesdk.core.utils.PELog;
import com.galmelix.hzx.pesdk.utils.STToastUtil;
import com.galmelix.hzx.pesdk.view.stitchview.function.free.Container;
import com.galmelix.hzx.pesdk.view.stitchview.function.free.PictureContainer;
import com.galmelix.hzx.pesdk.view.stitchview.listener.SaveResultListener;
import com.galmelix.hzx.pesdk.view.stitchview.utils.DrawingUtil;
import com.galmelix.hzx.pesdk.view.stitchview.utils.FileUtils;
import com.galmelix.hzx.pesdk.view.stitchview.utils.FreeHelper;
import com.galmelix.hzx.pesdk.view.stitchview.utils.saver.FreeSaver;

import java.util.ArrayList;

/**
 * All gesture and selection fields below belong to one touch sequence at a time and are reset in
 * onUpOrCancel or onTouchOthers.
 */
public final class FreeView extends View {
    /**
     * Opaque gray painted inside the canvas rectangle when FreeHelper asks for a color background
     * instead of a bitmap.
     */
    private static final int BACKGROUND_COLOR = 0xff888888;
    /**
     * 基准偏移量，默认没有
     */
    private static final float BASE_OFFSET = 0;
    /**
     * 是否已获取view的宽高
     */
    private volatile boolean getViewWidth = false;
    /**
     * 手指点击屏幕的坐标
     */
    private float downX, downY;
    /**
     * 自由拼图view的宽高
     */
    private float mFreeWidth = 0, mFreeHeight = 0;
    /**
     * 拼图区的偏移量
     */
    private float mLeftOffset = BASE_OFFSET, mTopOffset = BASE_OFFSET;
    /**
     * 画布的宽高
     */
    private float mCanvasWidth = 0, mCanvasHeight = 0;
    /**
     * 模式选择
     */
    private Mode mMode = Mode.SIXTEEN_NINE;
    /**
     * 拼图模板
     */
    private float[][] templates;
    /**
     * 拼图的图片数量，默认0
     */
    private int mPictureCount = 0;
    /**
     * 源数据 ，每一个源数据封装成一个图片层
     */
    private ArrayList<Bitmap> bitmaps;
    /**
     * 准备绘制，只有当数据完全配置完毕后才能绘制
     */
    private boolean isDataReady = false;
    /**
     * 是否选中了某一层
     */
    private boolean isSelect = false;
    /**
     * Half the system touch slop, set in init(Context). It is the tap-versus-drag threshold in
     * onUpOrCancel and the per-pointer threshold in checkMoveSlop.
     */
    private int touchSlop;  //移动容差
    /**
     * position() of the container hit by the current down, or -1. It is compared with
     * mLastSelectPosition to tell a second tap on the same picture.
     */
    private int mSelectPosition = -1;
    /**
     * Index into FreeHelper's container list. A hit moves the container to the end of the list and
     * stores that last index here. It starts at -1, so getSelectContainer returns null until the
     * first hit.
     */
    private int mSelectIndex = -1;
    /**
     * Set by an icon drag or a two-finger gesture. It tells onUpOrCancel to enforce a minimum size
     * instead of treating the release as a tap.
     */
    private boolean isScaleAction = false; //区分事件
    /**
     * Icon hits are tested in onDownWithOnePoint only while this is true, that is, after a picture
     * has been touched or tapped.
     */
    private boolean isTouchIconShow = false; //是否选中显示修改icon  锁定双指缩放区域

    /**
     * True when the down landed on the scale icon, so one-finger moves scale instead of translate.
     */
    private boolean isTouchIcon = false;
    /**
     * Previous one-finger point. Moves use the delta from the last event, not from the down point.
     */
    private float lastX;
    private float lastY;

    /**
     * Pointer count kept from action codes: DOWN sets 1, POINTER_DOWN adds one, POINTER_UP
     * subtracts one, UP and CANCEL reset to 0.
     */
    private int mPointerSize = 0; //手指计数

    /**
     * Positions of pointer indices 0 and 1 at the previous two-finger event. They are the baseline
     * for the next scale/rotate step and are zeroed on release.
     */
    private float zoomLastX1;
    private float zoomLastY1;

    private float zoomLastX2;
    private float zoomLastY2;

    /**
     * Canvas area in view coordinates. It is used as the clip in onDraw, as the target size for
     * the background, and is passed to FreeHelper.
     */
    private RectF mDisplayRect;
    /**
     * Maps the background bitmap so it covers mDisplayRect. It is rebuilt by
     * resetBackgroundMatrix.
     */
    private Matrix mBackgroundMatrix;
    private EditListener mEditListener;
    /**
     * Mode saved by backupData and restored by updateData(true). It is cleared after each
     * updateData.
     */
    private Mode backupMode;

    /**
     * True once a tap has confirmed a selection. While it holds, touching another picture switches
     * selection at once, and tapping the same one again deselects it.
     */
    private boolean lastSelect = false;
    private int mLastSelectPosition = -1;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the first size is used. Later size changes keep the canvas computed from the first
        // measurement.
        super.onSizeChanged(w, h, oldw, oldh);
        if (!getViewWidth) {  //只需要测量一次
            getViewWidth = true;
            mFreeWidth = this.getMeasuredWidth();
            mFreeHeight = this.getMeasuredHeight();
            if (bitmaps != null) {
                // Replays init with whatever was stored before layout, so containers are created
                // here even if the data came through initWithNewPage.
                init(bitmaps, mMode, templates);
            }
        }
    }

    /**
     * 创建新的拼图container，或者更新已有container的位置
     */
    private void createContainerWithTemplateAndBindSource(boolean isInit) {
        // Filled only on the creating path. temp[4] values must cover 0..mPictureCount-1 once each
        // so that no slot is left null.
        Container[] arrays = new Container[mPictureCount];
        ArrayList<Container> containers = FreeHelper.getInstance().getContainers();
        PELog.d("canvas width = " + mCanvasWidth + ",canvas height = " + mCanvasHeight + ",left offset = "
                + mLeftOffset + ",top offset = " + mTopOffset);
        for (int i = 0; i < mPictureCount; i++) {
            float[] temp = templates[i];
            float cx = temp[0] * mCanvasWidth + mLeftOffset;
            float cy = temp[1] * mCanvasHeight + mTopOffset;
            float w = temp[2] * mCanvasWidth;
            PELog.d("center x = " + cx + ",center y = " + cy + ",width = " + w);
            // The update path ignores the bitmaps and moves the existing container whose
            // position() equals the row index. The break means only the first match is updated.
            if (!isInit) {
                for (Container c : containers) {
                    int index = c.position();
                    if (index == i) {
                        c.update(cx, cy, w, temp[3]);
                        break;
                    }
                }
            } else {
                Bitmap bitmap = bitmaps.get(i);
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.pe_sticker_scale);
                Container target = new PictureContainer(bitmap, i);
                target.config(cx, cy, w, temp[3], drawable);
                int index = (int) temp[4];  //存放到模板指定的位置
                arrays[index] = target;
            }
        }
        // Slot order becomes list order, which is also draw order in onDraw, so temp[4] decides
        // which picture starts on top.
        if (isInit) {
            ArrayList<Container> cs = new ArrayList<>(mPictureCount);
            for (int i = 0; i < mPictureCount; i++) {
                Container target = arrays[i];
                cs.add(i, target);
            }
            FreeHelper.getInstance().updateContainers(cs);
        }
    }

    /**
     * 计算拼图区的位置
     */
    private void calculatePosition() {
        switch (mMode) {
            case ONE_ONE:
                // ONE_ONE compares heights directly. The other modes compare the view ratio with
                // the target ratio.
                if (mFreeHeight >= mFreeWidth) {
                    mCanvasWidth = mFreeWidth - BASE_OFFSET * 2;
                    mLeftOffset = BASE_OFFSET;
                    mCanvasHeight = (mCanvasWidth * 1) / 1;
                    mTopOffset = (mFreeHeight - mCanvasHeight) / 2;
                } else {
                    mCanvasHeight = mFreeHeight - BASE_OFFSET * 2;
                    mTopOffset = BASE_OFFSET;
                    mCanvasWidth = (mCanvasHeight * 1) / 1;
                    mLeftOffset = (mFreeWidth - mCanvasWidth) / 2;
                }
                break;
            case NINE_SIXTEEN:
                if (mFreeWidth / mFreeHeight <= 9f / 16) {
                    mCanvasWidth = mFreeWidth - BASE_OFFSET * 2;
                    mLeftOffset = BASE_OFFSET;
                    mCanvasHeight = (mCanvasWidth * 16) / 9;
                    mTopOffset = (mFreeHeight - mCanvasHeight) / 2;
                } else {
                    mCanvasHeight = mFreeHeight - BASE_OFFSET * 2;
                    mTopOffset = BASE_OFFSET;
                    mCanvasWidth = (mCanvasHeight * 9) / 16;
                    mLeftOffset = (mFreeWidth - mCanvasWidth) / 2;
                }
                break;
            case SIXTEEN_NINE:
                if (mFreeWidth / mFreeHeight <= 16f / 9) {
                    mCanvasWidth = mFreeWidth - BASE_OFFSET * 2;
                    mLeftOffset = BASE_OFFSET;
                    mCanvasHeight = (mCanvasWidth * 9) / 16;
                    mTopOffset = (mFreeHeight - mCanvasHeight) / 2;
                } else {
                    mCanvasHeight = mFreeHeight - BASE_OFFSET * 2;
                    mTopOffset = BASE_OFFSET;
                    mCanvasWidth = (mCanvasHeight * 16) / 9;
                    mLeftOffset = (mFreeWidth - mCanvasWidth) / 2;
                }
                break;
            case THREE_FOUR:
                if (mFreeWidth / mFreeHeight <= 3f / 4) {
                    mCanvasWidth = mFreeWidth - BASE_OFFSET * 2;
                    mLeftOffset = BASE_OFFSET;
                    mCanvasHeight = (mCanvasWidth * 4) / 3;
                    mTopOffset = (mFreeHeight - mCanvasHeight) / 2;
                } else {
                    mCanvasHeight = mFreeHeight - BASE_OFFSET * 2;
                    mTopOffset = BASE_OFFSET;
                    mCanvasWidth = (mCanvasHeight * 3) / 4;
                    mLeftOffset = (mFreeWidth - mCanvasWidth) / 2;
                }
                break;
            case FOUR_THREE:
                if (mFreeWidth / mFreeHeight <= 4f / 3) {
                    mCanvasWidth = mFreeWidth - BASE_OFFSET * 2;
                    mLeftOffset = BASE_OFFSET;
                    mCanvasHeight = (mCanvasWidth * 3) / 4;
                    mTopOffset = (mFreeHeight - mCanvasHeight) / 2;
                } else {
                    mCanvasHeight = mFreeHeight - BASE_OFFSET * 2;
                    mTopOffset = BASE_OFFSET;
                    mCanvasWidth = (mCanvasHeight * 4) / 3;
                    mLeftOffset = (mFreeWidth - mCanvasWidth) / 2;
                }
                break;
        }
        // A new RectF is created on each call, so FreeHelper always receives the rectangle for the
        // current mode.
        mDisplayRect = new RectF(mLeftOffset, mTopOffset, mLeftOffset + mCanvasWidth, mTopOffset + mCanvasHeight);
        FreeHelper.getInstance().updateFreeDisplayRect(mDisplayRect);
    }

    public FreeView(Context context) {
        super(context);
        init(context);
    }

    public FreeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FreeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mBackgroundMatrix = new Matrix();
        mDisplayRect = new RectF();
        // Only the touch slop needs the Context, and this runs in every constructor.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 2;
    }

    /**
     * @param bitmaps   承载每一个单图选择后的存在位图
     * @param mode      页面选择的模式
     * @param templates 不同模式下的模板参数
     */
    public void initWithNewPage(ArrayList<Bitmap> bitmaps, Mode mode, float[][] templates) {
        if (bitmaps == null || bitmaps.size() == 0) {
            STToastUtil.showMessage(getContext(), "停留时间过长，请退出重试");
            PELog.e("you can't apply a empty source list");
            return;
        }
        this.bitmaps = bitmaps;
        this.templates = templates;
        mPictureCount = bitmaps.size();
        mMode = mode;
        if (!getViewWidth) { //view尺寸确定前不能计算位置
            return;
        }
        calculatePosition();
        createContainerWithTemplateAndBindSource(false);
        resetBackgroundMatrix();
        isDataReady = true;
        invalidate();
    }

    /**
     * Keeps the stored templates and picture count. Only the mode and the bitmap list change. It
     * does nothing before the view has been sized.
     */
    public void changeAspect(Mode mode, final ArrayList<Bitmap> bitmaps) {
        if (!getViewWidth) {
            return;
        }
        this.bitmaps = bitmaps;
        mMode = mode;
        calculatePosition();
        createContainerWithTemplateAndBindSource(false);
        resetBackgroundMatrix();
        isDataReady = true;
        invalidate();
    }

    public void backupData() {
        backupMode = mMode;
        FreeHelper.getInstance().backupCurrentData();
    }

    /**
     * When isSave is true, the mode saved by backupData comes back and the canvas and background
     * are refitted. backupData must be called first, or the switch in calculatePosition receives a
     * null mode.
     */
    public void updateData(boolean isSave) {
        FreeHelper.getInstance().updateCurrentData(isSave);
        if (isSave) {
            mMode = backupMode;
            calculatePosition();
            resetBackgroundMatrix();
        }
        backupMode = null;
        invalidate();
    }

    //绘制背景和图片层
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until one of the init paths has run after sizing.
        if (isDataReady) {
            canvas.save();
            // The clip keeps the background and containers moved past the edge from drawing
            // outside the canvas area. save/restore undoes the clip.
            canvas.clipRect(mDisplayRect);
            if (FreeHelper.getInstance().isDrawColorBackground()) {
                canvas.drawColor(BACKGROUND_COLOR);
            } else {
                Bitmap bitmap = FreeHelper.getInstance().getBackgroundBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, mBackgroundMatrix, DrawingUtil.getNullPaint());
                }
            }
            ArrayList<Container> containers = FreeHelper.getInstance().getContainers();
            // List order is paint order, so the last container is on top. onDownWithOnePoint
            // searches from the end to match this.
            for (Container c : containers) {
                c.draw(canvas, false);
            }
            canvas.restore();
        }
    }

    /**
     * Center-crop fit. The bitmap is scaled to cover the display rectangle and the overflow is
     * split evenly. Example: display 1080x607.5 and bitmap 1000x1000 give ratio 1 ≤ 1.78, scale
     * 1.08, scaled height 1080, offsetHeight (1080-607.5)/2 = 236.25. It must run after
     * calculatePosition, since it reads mDisplayRect.
     */
    private void resetBackgroundMatrix() {
        Bitmap bitmap = FreeHelper.getInstance().getBackgroundBitmap();
        if (bitmap == null) {
            return;
        }
        mBackgroundMatrix.reset();
        float width = mDisplayRect.width();
        float height = mDisplayRect.height();
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        float scale;
        float offsetHeight = 0f;
        float offsetWidth = 0f;
        if (bitmapWidth / bitmapHeight <= width / height) {
            scale = width / bitmapWidth;
            offsetHeight = (scale * bitmapHeight - height) / 2f;
        } else {
            scale = height / bitmapHeight;
            offsetWidth = (scale * bitmapWidth - width) / 2f;
        }
        mBackgroundMatrix.postScale(scale, scale);
        mBackgroundMatrix.postTranslate(mLeftOffset - offsetWidth, mTopOffset - offsetHeight);
    }

    private float calculateDistance(float lastX, float lastY, float x, float y) {
        double dx = lastX - x;
        double dy = lastY - y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * True when either pointer moved more than touchSlop since the last recorded two-finger
     * sample.
     */
    private boolean checkMoveSlop(float nowX1, float nowY1, float nowX2, float nowY2) {
        float distance1 = calculateDistance(nowX1, nowY1, zoomLastX1, zoomLastY1);
        float distance2 = calculateDistance(nowX2, nowY2, zoomLastX2, zoomLastY2);
        return !(distance1 <= touchSlop) || !(distance2 <= touchSlop);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int mAction = event.getAction();
        int action = mAction & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            // The count is updated before the touch-lock check, so rejected events still keep it
            // in step with the fingers.
            mPointerSize++;
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            mPointerSize--;
        } else if (action == MotionEvent.ACTION_DOWN) {
            mPointerSize = 1;
        }
        // While FreeHelper reports the touch lock, the gesture is refused with a toast. Returning
        // false on the down means the rest of that gesture is not delivered.
        if (!FreeHelper.getInstance().getTouchState()) {
            STToastUtil.showMessage(getContext(), "正在处理中，请稍后。。。");
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        //第二根手指按下时记录双指起始位置
        if (action == MotionEvent.ACTION_POINTER_DOWN && mPointerSize == 2) {
            zoomLastX1 = event.getX(0);
            zoomLastY1 = event.getY(0);

            zoomLastX2 = event.getX(1);
            zoomLastY2 = event.getY(1);
            // The first two-finger event only records the baseline, so the first step has a zero
            // delta.
            return true;
        }
        ArrayList<Container> containers = FreeHelper.getInstance().getContainers();
        // While exactly two pointers are down, every event but a cancel goes to scale/rotate,
        // using pointer indices 0 and 1.
        if (mPointerSize == 2 && action != MotionEvent.ACTION_CANCEL) {
            onScaleAndRotateWithTwoPoints(event, containers);
            return true;
        }
        // A down that misses every container falls through to onTouchOthers below, which clears
        // selection and returns false.
        if (action == MotionEvent.ACTION_DOWN && mPointerSize == 1 && onDownWithOnePoint(event, containers)) {
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE && mPointerSize == 1) {
            onMoveWithOnePoint(event, containers);
            return true;
        }
        // Any other action lands here, including ACTION_POINTER_UP leaving one finger, and clears
        // the selection.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            //没有点击到图片，清除选中状态
            onTouchOthers();
            return false;
        }
        // Resets the count before the release handling.
        mPointerSize = 0;
        onUpOrCancel(event);
        return true;
    }

    /**
     * -1 clears the shared selection and hides the editor. Any other value only shows the editor.
     */
    public void updateClickPosition(int mode) {
        if (mode == -1) {
            FreeHelper.getInstance().clearSelectState();
            invalidate();
            if (mEditListener != null) {
                mEditListener.onEditHide();
            }
        } else {
            if (mEditListener != null) {
                mEditListener.onEditShow();
            }
        }
    }

    public Mode getCurrentMode() {
        return mMode;
    }

    /**
     * mSelectIndex is a list index, not a position(). Use getSelectContainerOriginIndex for the
     * source index.
     */
    public Container getSelectContainer() {
        return mSelectIndex == -1 ? null : FreeHelper.getInstance().getContainers().get(mSelectIndex);
    }

    public int getSelectContainerOriginIndex() {
        return getSelectContainer() == null ? -1 : getSelectContainer().position();
    }

    public Bitmap getSelectBitmap() {
        return getSelectContainer() == null ? null : getSelectContainer().getSource();
    }

    public void changeBitmap(@NonNull Bitmap bitmap, Container container) {
        if (container == null) {
            return;
        }
        container.changeSource(bitmap);
        invalidate();
    }

    /**
     * Replaces the selected container's displayed bitmap, then stores the filter details with it.
     * Each of these editing methods returns silently when nothing is selected.
     */
    public void setNativeFilterBitmap(@NonNull Bitmap bitmap, @NonNull byte[] details) {
        if (getSelectContainer() == null) {
            return;
        }
        getSelectContainer().setBitmap(null, bitmap);
        getSelectContainer().backupNativeFilterDetails(details);
        invalidate();
    }

    public void setNetworkFilterBitmap(@NonNull Bitmap bitmap, @NonNull String path) {
        if (getSelectContainer() == null) {
            return;
        }
        getSelectContainer().setBitmap(null, bitmap);
        getSelectContainer().backupNetworkFilterDetails(path);
        invalidate();
    }

    public void rotateBitmap() {
        if (getSelectContainer() == null) {
            return;
        }
        getSelectContainer().rotate();
        invalidate();
    }

    public void horFlipBitmap() {
        if (getSelectContainer() == null) {
            return;
        }
        getSelectContainer().flipHorizontally();
        invalidate();
    }

    public void verFlipBitmap() {
        if (getSelectContainer() == null) {
            return;
        }
        getSelectContainer().flipVertically();
        invalidate();
    }

    public void recoverBitmap() {
        if (getSelectContainer() == null) {
            return;
        }
        getSelectContainer().recoverOriginBitmap();
        invalidate();
    }

    /**
     * The creating path builds new PictureContainers and replaces FreeHelper's list. It does not
     * refit the background matrix.
     */
    public void init(ArrayList<Bitmap> bitmaps, Mode mode, float[][] templates) {
        if (bitmaps == null || bitmaps.size() == 0) {
            STToastUtil.showMessage(getContext(), "停留时间过长，请退出重试");
            PELog.e("you can't apply a empty source list");
            return;
        }
        this.bitmaps = bitmaps;
        this.templates = templates;
        mPictureCount = bitmaps.size();
        mMode = mode;
        if (!getViewWidth) { //view尺寸确定前不能计算位置，等onSizeChanged再初始化
            return;
        }
        calculatePosition();
        createContainerWithTemplateAndBindSource(true);
        isDataReady = true;
        invalidate();
    }

    /**
     * Scans from the topmost container down. For each container the icon is tested before its
     * body. A hit removes the container and appends it, so it draws on top and sits at index size.
     * Returns false only when nothing is hit.
     */
    private boolean onDownWithOnePoint(MotionEvent event, ArrayList<Container> containers){
        downX = lastX = event.getX();
        downY = lastY = event.getY();
        int size = containers.size() - 1;
        for (int i = size; i >= 0; i--) {
            Container container = containers.get(i);
            if (isTouchIconShow && container.touchIcon(event.getX(), event.getY())) {
                containers.remove(container);
                // After the remove the list holds size elements, so adding at size appends.
                containers.add(size, container);
                isTouchIcon = true;
                isSelect = isTouchIcon; //icon必须selected
                mSelectIndex = size;
                mSelectPosition = container.position();
                PELog.d("选中图片:" + container.position());
                invalidate();
                return true;
            }
            if (container.contains(event.getX(), event.getY())) {
                containers.remove(container);
                containers.add(size, container);
                isSelect = true;
                isTouchIcon = false;
                isTouchIconShow = true;
                mSelectIndex = size;
                mSelectPosition = container.position();
                // With a selection already confirmed, touching another picture moves the shared
                // selection immediately and notifies the editor with onEditUpdate.
                if (lastSelect) {
                    FreeHelper.getInstance().changeSelectState(container);
                }
                if (mEditListener != null && lastSelect) {
                    mEditListener.onEditUpdate();
                }
                PELog.d("选中图片:" + container.position());
                invalidate();
                return true;
            }
        }
        return false;
    }

    private void onMoveWithOnePoint(MotionEvent event,ArrayList<Container> containers){
        if (isSelect) {
            float x = event.getX();
            float y = event.getY();
            float prevX = lastX;
            float prevY = lastY;
            float diffX = x - prevX;
            float diffY = y - prevY;
            lastX = x;
            lastY = y;
            // isSelect is only set together with mSelectIndex on a hit, so this index comes from
            // the current gesture.
            Container selected = containers.get(mSelectIndex);
            if (selected != null) {
                if (isTouchIcon) {
                    isScaleAction = true;
                    selected.zoomAndScaleBy(x, y, prevX, prevY);
                } else {
                    selected.translateBy(diffX, diffY);
                }
                invalidate();
            }
        }
    }

    /**
     * Uses pointer indices 0 and 1 as they stand in this event, and passes the current and
     * previous pair so the container can derive scale and rotation.
     */
    private void onScaleAndRotateWithTwoPoints(MotionEvent event,ArrayList<Container> containers){
        isScaleAction = true;
        float nowX1 = event.getX(0);
        float nowY1 = event.getY(0);
        float nowX2 = event.getX(1);
        float nowY2 = event.getY(1);
        Container selected = containers.get(mSelectIndex);
        if (selected != null) { //selectIndex default -1 只要select就>=0
            selected.zoomAndScaleByTwoPoints(nowX1, nowY1, zoomLastX1, zoomLastY1, nowX2, nowY2, zoomLastX2, zoomLastY2);
            invalidate();
        }
        // The current samples become the baseline, so each step applies only the change since the
        // previous event.
        zoomLastX1 = nowX1;
        zoomLastY1 = nowY1;
        zoomLastX2 = nowX2;
        zoomLastY2 = nowY2;
    }

    /**
     * Clears both the local and the shared selection state and hides the editor. mSelectIndex
     * keeps its last value.
     */
    private void onTouchOthers(){
        isSelect = false;
        lastSelect = false;
        mSelectPosition = -1;
        mLastSelectPosition = -1;
        isTouchIconShow = false;
        FreeHelper.getInstance().clearSelectState();
        if (mEditListener != null) {
            mEditListener.onEditHide();
        }
        PELog.e("action_null_clear");
        invalidate();
    }

    /**
     * Two outcomes. A plain drag or tap first re-centers the container and may toggle selection. A
     * scale or rotate instead enforces a minimum display size relative to the canvas width.
     */
    private void onUpOrCancel(MotionEvent event){
        PELog.e("action :" + event.getAction());
        Container selected = getSelectContainer();
        if (!isScaleAction) {
            if (selected != null) {
                selected.adjustCenterPosition();
                invalidate();
            }
            // Movement within touchSlop still counts as a tap. Anything farther is a drag and does
            // not toggle selection.
            if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                mSelectPosition = -1;
            } else {
                // The first tap confirms the selection, shows the editor and records which picture
                // it was, so a later tap on it can deselect.
                if (!lastSelect) { //第一次没有任何选中
                    if (mEditListener != null) {
                        mEditListener.onEditShow();
                    }
                    mLastSelectPosition = mSelectPosition;
                    isTouchIconShow = true;
                    lastSelect = true;
                    Container target = FreeHelper.getInstance().getContainers().get(mSelectIndex);
                    FreeHelper.getInstance().changeSelectState(target);
                    invalidate();
                } else {
                    //再次点击同一张图片时取消选中
                    if (mLastSelectPosition == mSelectPosition) {
                        lastSelect = false;
                        isTouchIconShow = false;
                        if (mEditListener != null) {
                            mEditListener.onEditHide();
                        }
                        isTouchIconShow = false;
                        FreeHelper.getInstance().clearSelectState();
                        invalidate();
                    } else {
                        // A tap on a different picture only records it. The selection itself was
                        // already switched in onDownWithOnePoint.
                        mLastSelectPosition = mSelectPosition;
                        mSelectPosition = -1;
                    }
                }
            }
        } else {
            if (selected != null) {
                selected.adjustDisplayBitmapMinSize(mCanvasWidth);
                invalidate();
            }
            isScaleAction = false;
        }
        // Per-gesture flags and the two-finger baseline are reset so the next gesture starts
        // clean.
        isTouchIcon = false;
        isSelect = false;
        zoomLastX1 = 0;
        zoomLastY1 = 0;
        zoomLastX2 = 0;
        zoomLastY2 = 0;
    }

    /**
     * The output bitmap size depends on the mode: 3840 px on the long side for 16:9 and 9:16,
     * 2160x2160 for 1:1, 1620x2160 for 3:4 and 2880x2160 for 4:3. scaleHeight maps screen pixels
     * to output pixels. Example: 2160 / 607.5 ≈ 3.556.
     */
    public void saveOrigin4KResult(final SaveListener listener) {
        Bitmap canvasBitmap = null;
        if (mMode == Mode.SIXTEEN_NINE) {
            canvasBitmap = Bitmap.createBitmap(3840, 2160, Bitmap.Config.ARGB_8888);
        } else if (mMode == Mode.NINE_SIXTEEN) {
            canvasBitmap = Bitmap.createBitmap(2160, 3840, Bitmap.Config.ARGB_8888);
        } else if (mMode == Mode.ONE_ONE) {
            canvasBitmap = Bitmap.createBitmap(2160, 2160, Bitmap.Config.ARGB_8888);
        } else if (mMode == Mode.THREE_FOUR) {
            canvasBitmap = Bitmap.createBitmap(1620, 2160, Bitmap.Config.ARGB_8888);
        } else if (mMode == Mode.FOUR_THREE) {
            canvasBitmap = Bitmap.createBitmap(2880, 2160, Bitmap.Config.ARGB_8888);
        }
        if (canvasBitmap == null) {
            return;
        }
        FreeSaver freeSaver = new FreeSaver();
        Canvas canvas = new Canvas(canvasBitmap);
        float scaleHeight = canvasBitmap.getHeight() / mCanvasHeight;
        final Bitmap finalCanvasBitmap = canvasBitmap;
        PELog.e("freeSaver.saveBitmap");
        freeSaver.saveBitmap(canvas, scaleHeight, mDisplayRect.width(), mDisplayRect.height(), mLeftOffset, mTopOffset, new SaveResultListener() {
            @Override
            public void onSuccess() {
                // The bitmap is written to a file first and recycled afterwards. The resulting
                // path goes to the caller's listener.
                String path = FileUtils.saveBitmap(finalCanvasBitmap);
                if (finalCanvasBitmap != null && !finalCanvasBitmap.isRecycled()) {
                    finalCanvasBitmap.recycle();
                }
                if (listener != null) {
                    listener.onSuccess(path);
                }
            }

            @Override
            public void onFail(String error) {
                PELog.e("save -- error : " + error);
                if (listener != null) {
                    listener.onFail();
                }
            }
        });
    }

    public Matrix getSelectMatrixForFilterItem(float startY) {
        if (getSelectContainer() == null) {

        }
        return null;
    }

    public void updateBlurProgress(float progress) {
        FreeHelper.getInstance().updateBackgroundBlur(progress);
    }

    public void updateBlurOriginPath(String path) {
        FreeHelper.getInstance().updateBlurOriginPath(path);
    }

    /**
     * Switches the background from color to bitmap mode, then refits the matrix to the new bitmap.
     * Null or recycled bitmaps are ignored.
     */
    public void setBlurBackground(Bitmap mBitmap) {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        FreeHelper.getInstance().changeBackgroundDrawColor(false);
        FreeHelper.getInstance().updateBlurBackground(mBitmap);
        resetBackgroundMatrix();
        invalidate();
    }

    public void setNetworkBackground(Bitmap mBitmap, String path) {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        FreeHelper.getInstance().changeBackgroundDrawColor(false);
        FreeHelper.getInstance().updateNetworkBackground(mBitmap, path);
        resetBackgroundMatrix();
        invalidate();
    }

    /**
     * index is a container's position(), meaning its source index, not its place in the drawing
     * list. With isSave true the new bitmap and path are also stored in StitchMemory under that
     * index.
     */
    public void changeTargetContainerBitmap(int index, Bitmap bitmap, String path, boolean isSave) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return;
        }
        ArrayList<Container> containers = FreeHelper.getInstance().getContainers();
        if (containers == null || containers.size() <= index || index < 0) {
            return;
        }
        if (isSave) {
            StitchMemory.updateBitmap(index, bitmap, false);
            StitchMemory.updatePath(index, path, false);
        }
        changeBitmap(bitmap, getTargetOriginIndexContainer(index, containers));
    }

    /**
     * Linear search by position(). Returns null when no container has that position, and
     * changeBitmap then does nothing.
     */
    private Container getTargetOriginIndexContainer(int index, ArrayList<Container> containers) {
        for (Container c : containers) {
            if (c.position() == index) {
                return c;
            }
        }
        return null;
    }

    public Container getTopContainer() {
        return FreeHelper.getInstance().getTopContainer();
    }

    public interface SaveListener {
        void onSuccess(String path);

        void onFail();
    }

    /**
     * onEditShow fires when a selection is confirmed, onEditHide when it is cleared, and
     * onEditUpdate when a confirmed selection jumps directly to another picture.
     */
    public interface EditListener {
        void onEditShow();

        void onEditHide();

        void onEditUpdate();
    }

    public void setEditListener(EditListener editListener) {
        this.mEditListener = editListener;
    }

    /**
     * Each name is a width-to-height ratio as used in calculatePosition. For example, NINE_SIXTEEN
     * is a portrait canvas 9 wide by 16 tall.
     */
    public enum Mode {
        ONE_ONE, NINE_SIXTEEN, SIXTEEN_NINE, THREE_FOUR, FOUR_THREE
    }
}
