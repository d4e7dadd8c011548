/*
 * A custom View that shows a poster background with photo slots and lets the user drag, swap,
 * pinch-zoom, rotate, flip and filter the photo in each slot. init stores the photos, their
 * fractional slot rectangles and the background; once onSizeChanged has recorded the view size,
 * calculatePosition fits the background into the view and createReceptaclesAndBindSource turns
 * each rectangle into a Receptacle kept in the PosterHelper singleton. onTouchEvent counts fingers
 * itself and routes each event to the one-finger down or move handler, the two-finger scale and
 * rotate handler, or the up/cancel handler, sharing selection state between these fields and
 * PosterHelper. onDraw clips to the poster area, draws the photos, then the background over them,
 * then each receptacle's top layer; saving goes through PosterSaver and a JPEG file.
 */
package com.galmelix.hzx.pesdk.view.stitchview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import com.galmelix.hzx.pesdk.bean.PosterPointBean;
import com.galmelix.hzx.pesdk.core.StitchMemory;
import com.galmelix.hzx.pesdk.core.utils.PELog;
import com.galmelix.hzx.pesdk.utils.STToastUtil;
import com.galmelix.hzx.pesdk.view.stitchview.function.poster.Receptacle;
import com.galmelix.hzx.pesdk.view.stitchview.listener.SaveResultListener;
import com.galmelix.hzx.pesdk.view.stitchview.utils.DrawingUtil;
import com.galmelix.hzx.pesdk.view.stitchview.utils.FileUtils;
import com.galmelix.hzx.pesdk.view.stitchview.utils.PosterHelper;
import com.galmelix.hzx.pesdk.view.stitchview.utils.saver.PosterSaver;

import java.util.ArrayList;

/**
 * 单指操作：滑动或单击
 * 1.滑动：如果点击在图片内部，那么移动图片；如果点击在空白处，不响应。对于移动的图片，会显示与其它焦点相交的交集区域，如果交集区域有图片，那么当图片松开后图片交换
 * 2.单击：单击在图片的外部，那么编辑框隐藏掉；单击在图片内部，那么编辑框显示，并显示图片的边框。并且先前的焦点图片失去焦点。
 * <p>
 * 两指操作：双指缩放或旋转
 * 1.双指缩放：双指在编辑图片内部，那么图片缩放并旋转（放大/缩小+顺时旋转或逆时旋转）
 * <p>
 * 三指或三指以上操作：不做处理
 */
public final class PosterView extends View {
    /**
     * Margin taken off both sides of the constrained axis in calculatePosition; at 0 the
     * background touches the view edges on that axis.
     */
    private final static float BASE_OFFSET = 0.0f;

    /**
     * On-screen rectangle of the scaled background, built by calculatePosition, used as the clip
     * in onDraw and pushed to PosterHelper; it stays null until calculatePosition succeeds, which
     * is why onDraw waits for isDataReady.
     */
    private RectF mDisplayRect;

    private float mOriginWidth;
    private float mOriginHeight;

    /**
     * downX/downY hold where the gesture started and decide tap versus drag in onUpOrCancel;
     * lastX/lastY hold the previous one-finger point; the zoomLast values hold both fingers'
     * positions from the previous two-finger event.
     */
    private float downX, lastX, zoomLastX1, zoomLastX2;
    private float downY, lastY, zoomLastY1, zoomLastY2;

    /**
     * Largest travel in pixels that still counts as a tap.
     */
    private int touchSlop;

    /**
     * Set once by the first onSizeChanged; until then init only stores its data, and later size
     * changes never recompute the layout.
     */
    private boolean getViewWidth = false;
    private float mFreeWidth = 0.0F;          //控件区域可用空间--宽
    private float mFreeHeight = 0.0F;         //控件区域可用空间--高

    /**
     * Where the scaled background starts inside the view; added to every slot's fractional
     * position and passed to PosterSaver.
     */
    private float mLeftOffset = 0.0F;
    private float mTopOffset = 0.0F;
    private float mCanvasWidth = 0.0F;      //最后画布上的背景宽度
    private float mCanvasHeight = 0.0F;     //最后画布上的背景高度

    private boolean isDataReady = false;        //数据是否准备完成
    private boolean isSelect = false;           //当前是否有图片处于选中状态
    private boolean lastSelect = false;         //上次循环或点击是否有图片处于选中状态
    private int mSelectPosition = -1;            //当前焦点图片的位置信息
    private int mLastSelectPosition = -1;        //上次点击或循环查找到的焦点图片位置信息
    private boolean isScaleAction = false;       //缩放手势状态

    private EditListener mEditListener;

    /**
     * Finger count kept by hand from ACTION_DOWN, POINTER_DOWN and POINTER_UP rather than read
     * from the event, and reset to 0 on up or cancel.
     */
    private int mPointerSize = 0;

    /**
     * Parallel to mBitmaps: entry i gives the slot of bitmap i as string fractions of the canvas
     * size.
     */
    private ArrayList<PosterPointBean> mPoints;
    private ArrayList<Bitmap> mBitmaps;
    private Bitmap mBackgroundBitmap;
    private Matrix mBackgroundMatrix;

    private Context mContext;

    public PosterView(Context context) {
        super(context);
        init(context);
    }

    public PosterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PosterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Any parse failure, including a null string, gives 0, so a bad field puts the slot on the
     * canvas's left or top edge or gives it zero size instead of throwing.
     */
    private float StringToFloat(String text) {
        try {
            return Float.parseFloat(text);
        } catch (Exception e) {
            return 0.0f;
        }
    }

    /**
     * 计算绘制位置信息
     */
    private void calculatePosition() {
        if (mFreeHeight == 0 || mFreeWidth == 0 || mBackgroundBitmap == null) {
            PELog.e("没有剩余空间或者背景为空");
            return;
        }
        float bitmapWidth = mBackgroundBitmap.getWidth();
        float bitmapHeight = mBackgroundBitmap.getHeight();
        PELog.i("background width=" + bitmapWidth + ",background height=" + bitmapHeight);
        float scale;
        mBackgroundMatrix.reset();
        // Fits the background inside the free area. Example: free 1080x1920 (ratio 0.5625) and
        // bitmap 1000x2000 (ratio 0.5): 0.5625 > 0.5, so height is bound, mCanvasHeight 1920,
        // scale 0.96, mCanvasWidth 960, mLeftOffset 60, mTopOffset 0.
        if (mFreeWidth / mFreeHeight > bitmapWidth / bitmapHeight) {  //左右有空隙
            mCanvasHeight = mFreeHeight - 2 * BASE_OFFSET;
            scale = mCanvasHeight / bitmapHeight;
            mCanvasWidth = bitmapWidth * scale;
            mTopOffset = BASE_OFFSET;
            mLeftOffset = (mFreeWidth - mCanvasWidth) / 2;
        } else {
            mCanvasWidth = mFreeWidth - 2 * BASE_OFFSET;
            scale = mCanvasWidth / bitmapWidth;
            mCanvasHeight = bitmapHeight * scale;
            mLeftOffset = BASE_OFFSET;
            mTopOffset = (mFreeHeight - mCanvasHeight) / 2;
        }
        // Scale first, then translate, so the offsets are in view pixels rather than bitmap
        // pixels.
        mBackgroundMatrix.postScale(scale, scale);
        mBackgroundMatrix.postTranslate(mLeftOffset, mTopOffset);

        mDisplayRect = new RectF(mLeftOffset, mTopOffset, mLeftOffset + mCanvasWidth, mTopOffset + mCanvasHeight);
        PosterHelper.getInstance().updatePosterDisplayRect(mDisplayRect);
    }

    /**
     * 根据显示区域的位置和大小信息换算到Canvas区域的大小并生成Receptacle
     */
    private void createReceptaclesAndBindSource() {
        int receptacleCount = mBitmaps.size();
        ArrayList<Receptacle> receptacles = new ArrayList<>(receptacleCount);
        for (int i = 0; i < receptacleCount; i++) {
            Bitmap bitmap = mBitmaps.get(i);
            PosterPointBean posterPointBean = mPoints.get(i);
            // Fractions map into the fitted canvas. Example with the numbers above: x "0.1" gives
            // left 0.1 * 960 + 60 = 156, and w "0.5" gives width 480, so right is 636.
            float left = StringToFloat(posterPointBean.getX()) * mCanvasWidth + mLeftOffset;
            float top = StringToFloat(posterPointBean.getY()) * mCanvasHeight + mTopOffset;
            float width = StringToFloat(posterPointBean.getW()) * mCanvasWidth;
            float height = StringToFloat(posterPointBean.getH()) * mCanvasHeight;
            float right = left + width;
            float bottom = top + height;
            PELog.i("x=" + posterPointBean.getX() + ",y=" + posterPointBean.getY() + ",w=" + posterPointBean.getW() + ",h=" + posterPointBean.getH());
            PELog.i("left=" + left + ",right=" + right + ",top=" + top + ",bottom=" + bottom + ",width=" + width + ",height=" + height);
            Receptacle receptacle = new Receptacle(i, left, right, top, bottom, width, height, bitmap);
            receptacles.add(receptacle);
        }
        // Replaces the helper's list; the touch, draw and edit methods all read receptacles from
        // PosterHelper, not from a field here.
        PosterHelper.getInstance().setReceptacles(receptacles);
    }

    private void init(Context context) {
        mContext = context;
        mBackgroundMatrix = new Matrix();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //该时间点已经可以获取到布局信息
        if (!getViewWidth) {
            getViewWidth = true;
            this.mFreeWidth = (float) getMeasuredWidth();
            this.mFreeHeight = (float) getMeasuredHeight();
            if (mBitmaps != null) {
                init(mBitmaps, mPoints, mBackgroundBitmap);
            }
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Masks off the pointer index so POINTER_DOWN and POINTER_UP compare equal for any finger.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        //保存触摸点状态（0，1，2点）
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            mPointerSize++;
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            mPointerSize--;
        } else if (action == MotionEvent.ACTION_DOWN) {
            mPointerSize = 1;
        }

        // 获取TouchEvent状态，是否执行touch事件
        if (!PosterHelper.getInstance().getTouchState()) {
            STToastUtil.showMessage(getContext(), "正在处理中，请稍后。。。");
            return false;
        }

        //边缘触发的按下事件不处理
        if (action == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }

        //双指操作初始赋值
        if (action == MotionEvent.ACTION_POINTER_DOWN && mPointerSize == 2) {
            zoomLastX1 = event.getX(0);
            zoomLastY1 = event.getY(0);
            zoomLastX2 = event.getX(1);
            zoomLastY2 = event.getY(1);
            return true;
        }

        ArrayList<Receptacle> receptacles = PosterHelper.getInstance().getReceptacles();

        //双指滑动缩放和旋转
        if (mPointerSize == 2 && action != MotionEvent.ACTION_CANCEL) {
            onScaleAndRotateWithTwoPoints(event, receptacles);
            return true;
        } else if (action == MotionEvent.ACTION_DOWN && mPointerSize == 1) {
            if (onDownWithOnePoint(event, receptacles)) {
                return true;
            }
        } else if (action == MotionEvent.ACTION_MOVE && mPointerSize == 1) {
            onMoveWithOnePoint(event, receptacles);
            return true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mPointerSize = 0;
            onUpOrCancel(event);
            isScaleAction = false;
            return true;
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            PELog.e("pointer up action");
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }

        // 其它触摸事件做出的动作，比如点击空白处和其它多指操作
        onTouchOthers();
        return false;
    }

    private boolean onDownWithOnePoint(MotionEvent event, ArrayList<Receptacle> receptacles) {
        //手指按下时，遍历寻找当前焦点的图片，获取焦点状态与位置状态信息，并更新最新的状态信息
        downX = lastX = event.getX();
        downY = lastY = event.getY();

        int clickPosition = -1;             //点击在图片内部
        // The first slot in list order that contains the point wins when slots overlap.
        for (int i = 0, size = receptacles.size(); i < size; i++) {
            Receptacle receptacle = receptacles.get(i);
            if (receptacle.contains(downX, downY)) {
                clickPosition = i;
                break;
            }
        }

        if (clickPosition != -1) {
            // PosterHelper keeps the selected receptacle, which onUpOrCancel later reads back with
            // getSelectReceptacle.
            PosterHelper.getInstance().changeSelectPosition(clickPosition);
            isSelect = true;
            mLastSelectPosition = clickPosition;
            PELog.d("选中图片:" + clickPosition);

            invalidate();
            return true;
        }
        return false;
    }

    private void onMoveWithOnePoint(MotionEvent event, ArrayList<Receptacle> receptacles) {
        // isScaleAction stays true until the gesture ends, so lifting one finger after a pinch
        // does not turn into a drag.
        if (!isSelect || isScaleAction) {
            return;
        }
        //Move事件处理
        //从上一次操作的点到当前点的移动x距离和y距离
        float currentPointX = event.getX();
        float currentPointY = event.getY();
        float offsetX = currentPointX - lastX;
        float offsetY = currentPointY - lastY;

        PELog.e("action move ");
        //更新最近的操作的点
        lastX = currentPointX;
        lastY = currentPointY;

        //如果已选中图片，那么移动图片。更新坐标信息
        if (mLastSelectPosition != -1) {
            Receptacle selectReceptacle = receptacles.get(mLastSelectPosition);
            //移动焦点图片
            selectReceptacle.translateXY(offsetX, offsetY);
            //寻找是否有交换的图片
            int changePosition = PosterHelper.getInstance().getChangeReceptacleIndex(selectReceptacle.index, currentPointX, currentPointY);
            //当前点存在可交换的图片,寻找交换的图片
            if (changePosition != -1 && !isScaleAction) {
                PosterHelper.getInstance().chooseChangeReceptacle(changePosition);
                selectReceptacle.isDrawMovePic = true;
            } else {
                PosterHelper.getInstance().clearChangeVessel();
            }

            // Called on every move so the receptacle's top layer is drawn from the current finger
            // position.
            selectReceptacle.resetTopMatrix(currentPointX, currentPointY);

            invalidate();
        }
    }

    private void onScaleAndRotateWithTwoPoints(MotionEvent event, ArrayList<Receptacle> receptacles) {
        // Set on every two-finger event and kept until up or cancel; it blocks one-finger moves
        // and makes the gesture end as a pinch.
        isScaleAction = true;
        float currentPointX1 = event.getX(0);
        float currentPointY1 = event.getY(0);
        float currentPointX2 = event.getX(1);
        float currentPointY2 = event.getY(1);
        if (isSelect && mLastSelectPosition != -1) {
            Receptacle selectReceptacle = receptacles.get(mLastSelectPosition);
            selectReceptacle.zoomAndScaleByTwoPoints(currentPointX1, currentPointY1, zoomLastX1, zoomLastY1,
                    currentPointX2, currentPointY2, zoomLastX2, zoomLastY2);

            invalidate();
        }
        //更新双指操作状态信息
        zoomLastX1 = currentPointX1;
        zoomLastY1 = currentPointY1;
        zoomLastX2 = currentPointX2;
        zoomLastY2 = currentPointY2;
    }

    /**
     * Clears selection both here and in PosterHelper and hides the edit UI through the listener.
     */
    private void onTouchOthers() {
        isSelect = false;
        lastSelect = false;
        mSelectPosition = -1;
        mLastSelectPosition = -1;
        isScaleAction = false;

        PosterHelper.getInstance().clearSelectState();
        PosterHelper.getInstance().clearSingleClickState();
        if (mEditListener != null) {
            mEditListener.onEditHide();
        }
        PELog.e("poster_view_action_null_clear");
        invalidate();
    }

    private void onUpOrCancel(MotionEvent event) {
        // Uses pointer index 0 of the final event.
        float endX = event.getX();
        float endY = event.getY();

        Receptacle selectReceptacle = PosterHelper.getInstance().getSelectReceptacle();
        if (!isScaleAction) {
            //手指抬起时，如果移动过程停止时有可交换的图片，那么交换图片
            if (Math.abs(endX - downX) > touchSlop || Math.abs(endY - downY) > touchSlop) {      //移动操作结束
                if (selectReceptacle != null) {
                    int exchangeIndex = PosterHelper.getInstance().getChangeReceptacleIndex(
                            selectReceptacle.index, endX, endY);
                    if (exchangeIndex != -1) {
                        // Dropping onto another receptacle swaps the two and tells the listener;
                        // otherwise the dragged receptacle checks and moves its picture itself.
                        PosterHelper.getInstance().changeTwoReceptacle(selectReceptacle.index, exchangeIndex);
                        if (mEditListener != null) {
                            mEditListener.onReceptacleSwap();
                        }
                    } else {
                        selectReceptacle.checkAndMovePicture();
                    }
                }

                PosterHelper.getInstance().clearChangeVessel();
            } else {
                //单击结束
                if (selectReceptacle != null) {
                    // changeSingleClick's result chooses whether the edit UI is shown or hidden
                    // after a tap.
                    if (selectReceptacle.changeSingleClick()) {
                        if (mEditListener != null) {
                            mEditListener.onEditShow();
                        }
                    } else {
                        if (mEditListener != null) {
                            mEditListener.onEditHide();
                        }
                    }
                }
            }
        } else {
            if (selectReceptacle != null) {
                // After a pinch the receptacle enforces its minimum display size, given the fitted
                // canvas width.
                selectReceptacle.adjustDisplayBitmapMinSize(mCanvasWidth);
            }
        }

        // Selection, swap candidate and move-drawing state are cleared after every gesture end,
        // whatever branch ran above.
        PosterHelper.getInstance().clearSelectState();
        PosterHelper.getInstance().clearChangeVessel();
        PosterHelper.getInstance().clearDrawMoveState();

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // isDataReady becomes true only when init has finished with a known view size, so
        // mDisplayRect is set whenever it is read below.
        if (!isDataReady) {
            return;
        }

        canvas.save();
        // Clipping to the poster area hides any part of a moved or zoomed photo outside the
        // background.
        canvas.clipRect(mDisplayRect);

        ArrayList<Receptacle> receptacles = PosterHelper.getInstance().getReceptacles();
        //非焦点图片先绘制
        for (Receptacle receptacle : receptacles) {
            receptacle.draw(canvas, false);
        }

        //绘制背景
        if (mBackgroundBitmap != null && mBackgroundMatrix != null) {
            // The background is drawn over the photos, so only its see-through parts show them.
            canvas.drawBitmap(mBackgroundBitmap, mBackgroundMatrix, DrawingUtil.getNullPaint());
        }

        //焦点图片后绘制（可能存在某张图片的焦点部分在别的图片上方，所以需要焦点的图片最后绘制）
        for (Receptacle receptacle : receptacles) {
            receptacle.drawTop(canvas);
        }

        canvas.restore();
    }

    public void setEditListener(EditListener editListener) {
        this.mEditListener = editListener;
    }

    /**
     * Replaces the photo whose sourceIndex equals originIndex; with needRecord the new bitmap and
     * path are first written to StitchMemory. A null bitmap, empty uri or out-of-range index does
     * nothing.
     */
    public void changeTargetReceptacleBitmap(int originIndex, Bitmap originBitmap, String uri, boolean needRecord) {
        if (originBitmap == null || TextUtils.isEmpty(uri)) {
            return;
        }

        ArrayList<Receptacle> receptacles = PosterHelper.getInstance().getReceptacles();
        // The range check is against the list size, while the lookup below matches sourceIndex,
        // not list position.
        if (receptacles == null || receptacles.size() <= originIndex || originIndex < 0) {
            return;
        }

        if (needRecord) {
            StitchMemory.updateBitmap(originIndex, originBitmap, false);
            StitchMemory.updatePath(originIndex, uri, false);
        }

        Receptacle receptacle = getTargetOriginIndexReceptacle(originIndex, receptacles);
        if (receptacle != null) {
            receptacle.changeSource(originBitmap, originBitmap, true);
            invalidate();
        }
    }

    /**
     * Linear search by sourceIndex; returns null when no receptacle has it.
     */
    private Receptacle getTargetOriginIndexReceptacle(int originIndex, ArrayList<Receptacle> receptacles) {
        for (Receptacle receptacle : receptacles) {
            if (receptacle.sourceIndex == originIndex) {
                return receptacle;
            }
        }
        return null;
    }

    /**
     * This and the next edit methods act on PosterHelper's single-click receptacle and do nothing
     * when none is set.
     */
    public void rotateBitmap() {
        Receptacle receptacle = PosterHelper.getInstance().getSingleClickReceptacle();
        if (receptacle != null) {
            receptacle.rotate();
            invalidate();
        }
    }

    public void verFlipBitmap() {
        Receptacle receptacle = PosterHelper.getInstance().getSingleClickReceptacle();
        if (receptacle != null) {
            receptacle.flipVertical();
            invalidate();
        }
    }

    public void horFlipBitmap() {
        Receptacle receptacle = PosterHelper.getInstance().getSingleClickReceptacle();
        if (receptacle != null) {
            receptacle.flipHorizontal();
            invalidate();
        }
    }

    /**
     * Keeps the receptacle's source, shows the filtered bitmap, and records the filter path on the
     * receptacle.
     */
    public void setNetworkFilterBitmap(Bitmap bitmap, String path) {
        Receptacle receptacle = PosterHelper.getInstance().getSingleClickReceptacle();
        if (receptacle != null) {
            receptacle.changeSource(receptacle.source, bitmap, false);
            receptacle.backupNetworkFilter(path);
            invalidate();
        }
    }

    /**
     * Same as the network filter, but records the lookup-table bytes instead of a path.
     */
    public void setNativeFilterBitmap(Bitmap bitmap, byte[] bytes) {
        Receptacle receptacle = PosterHelper.getInstance().getSingleClickReceptacle();
        if (receptacle != null) {
            receptacle.changeSource(receptacle.source, bitmap, false);
            receptacle.backupNativeFilterLut(bytes);
            invalidate();
        }
    }

    /**
     * Passing source twice shows the unfiltered source again.
     */
    public void recoverBitmap() {
        Receptacle receptacle = PosterHelper.getInstance().getSingleClickReceptacle();
        if (receptacle != null) {
            receptacle.changeSource(receptacle.source, receptacle.source, false);
            invalidate();
        }
    }

    /**
     * Returns the unfiltered source, not the bitmap on screen; null when no receptacle is
     * single-clicked.
     */
    public Bitmap getSelectBitmap() {
        Receptacle receptacle = PosterHelper.getInstance().getSingleClickReceptacle();
        if (receptacle != null) {
            return receptacle.source;
        }
        return null;
    }

    /**
     * Index comes from PosterHelper; what it holds when nothing is selected is decided there.
     */
    public int getSelectReceptacleOriginIndex() {
        return PosterHelper.getInstance().getSingleClickReceptacleIndex();
    }

    /**
     * mBitmaps is stored before the point and background checks, so onSizeChanged will call this
     * method again with whatever was stored.
     */
    public void init(ArrayList<Bitmap> bitmaps, ArrayList<PosterPointBean> posterPoints, Bitmap background) {
        if (bitmaps == null || bitmaps.size() == 0) {
            STToastUtil.showMessage(getContext(), "停留时间过长，请退出重试");
            PELog.e("You can't apply a empty source list");
            return;
        }
        this.mBitmaps = bitmaps;

        if (posterPoints == null || posterPoints.size() == 0 || background == null) {
            STToastUtil.showMessage(getContext(), "停留时间过长，请退出重试");
            PELog.e("You can't apply a empty pointers list or a null display bitmap");
            return;
        }
        // On a count mismatch the background and the helper's receptacles are cleared, while
        // mPoints and isDataReady keep their earlier values.
        if (bitmaps.size() != posterPoints.size()) {
            PELog.e("中台数据错误，请提醒");
            mBackgroundBitmap = null;
            PosterHelper.getInstance().getReceptacles().clear();
            invalidate();
        } else {
            this.mPoints = posterPoints;
            this.mBackgroundBitmap = background;
            // Before the first size is known only the data is stored; onSizeChanged finishes the
            // layout.
            if (!getViewWidth) {
                return;
            }
            calculatePosition();
            createReceptaclesAndBindSource();
            isDataReady = true;
            invalidate();
        }
    }

    public Matrix getSelectMatrixForFilterItem(float clipRatio) {
        return null;
    }

    /**
     * Callbacks for showing or hiding the edit UI after a tap and for telling the host that two
     * photos were swapped.
     */
    public interface EditListener {
        void onEditShow();

        void onEditHide();

        void onReceptacleSwap();
    }

    /**
     * Result of saveOrigin4KResult: the saved file path, or a failure with no detail.
     */
    public interface SaveListener {
        void onSuccess(String path);

        void onFail();
    }

    public void saveOrigin4KResult(SaveListener saveListener) {
        PosterSaver posterSaver = new PosterSaver();
        // PosterSaver gets the background and the view offsets; both callbacks pass failure on to
        // saveListener when it is not null.
        posterSaver.saveBitmap(mBackgroundBitmap, mLeftOffset, mTopOffset, new SaveResultListener() {
            @Override
            public void onFail(String str) {
                PELog.e("save -- error : " + str);
                if (saveListener != null) {
                    saveListener.onFail();
                }
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap == null) {
                    if (saveListener != null) {
                        saveListener.onFail();
                    }
                    PELog.e("save -- error : canvas bitmap is null");
                    return;
                }

                // Writes a JPEG at quality 100, then recycles the rendered bitmap, so only the
                // path reaches the listener.
                String path = FileUtils.saveBitmapWithJPEG(bitmap, 100, "Scale");
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                if (saveListener != null) {
                    saveListener.onSuccess(path);
                }
            }
        });
    }
}
