/*
 * Lays out a collage of picture cells (Vessel objects) inside a canvas of a chosen aspect ratio,
 * draws them over a white or bitmap background, routes touches and pinch gestures to them, and
 * renders the collage at a fixed high resolution. A template is an array of rows, each holding
 * four non-negative fractions of the canvas: left, top, width and height. calculatePosition turns
 * the view's measured size and the Mode into an on-screen canvas, createAndUpdateVessels maps each
 * row to pixel bounds, and judgeVesselRelativePosition records which canvas edges each cell
 * touches and which cells border it. The vessel list, source bitmaps, gap and background are held
 * in the TemplateHelper singleton, which this view shares with the vessels; they report back
 * through StitchListener. Layout needs the measured size, so an init call made before
 * onSizeChanged only stores its inputs, and onSizeChanged replays it.
 */
package com.galmelix.hzx.pesdk.view.stitchview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galmelix.hzx.pesdk.core.StitchMemory;
import com.galmelix.hzx.pesdk.core.utils.PELog;
import com.galmelix.hzx.pesdk.core.utils.STLog;
import com.galmelix.hzx.pesdk.utils.STToastUtil;
import com.galmelix.hzx.pesdk.view.stitchview.function.ScaleGestureDetector;
import com.galmelix.hzx.pesdk.view.stitchview.function.template.Vessel;
import com.galmelix.hzx.pesdk.view.stitchview.listener.SaveResultListener;
import com.galmelix.hzx.pesdk.view.stitchview.listener.StitchListener;
import com.galmelix.hzx.pesdk.view.stitchview.model.Type;
import com.galmelix.hzx.pesdk.view.stitchview.utils.DrawingUtil;
import com.galmelix.hzx.pesdk.view.stitchview.utils.FileUtils;
import com.galmelix.hzx.pesdk.view.stitchview.utils.TemplateHelper;
import com.galmelix.hzx.pesdk.view.stitchview.utils.saver.TemplateSaver;

import java.security.InvalidParameterException;
import java.util.ArrayList;

/**
 * Registered as the StitchListener of each vessel it creates and as the pinch listener; the
 * selection state the vessels report decides whether a touch goes to one vessel or is offered to
 * all of them.
 */
public class TemplateView extends View implements ScaleGestureDetector.OnScaleGestureListener, StitchListener {

    private Context mContext;
    private EditPicListener mEditPicListener;
    private BorderMovedListener mBorderMovedListener;
    /**
     * All three listeners are optional; each callback checks for null, and
     * releaseListenersAndContext sets them back to null.
     */
    private SwapListener mSwapListener;
    //背景
    private static final int BACKGROUND_COLOR = Color.WHITE;
    /**
     * Maps the background bitmap onto the display rect so that it covers the rect with its centre
     * kept (centre-crop); resetBackgroundMatrix rebuilds it.
     */
    private Matrix mBackgroundMatrix;
    /**
     * Full canvas rect in view coordinates, before the gap is taken off; onDraw clips to it and
     * the saver uses its size.
     */
    private RectF mDisplayRect;
    //可视边距
    private static final float BASE_OFFSET = 0f;
    //布局模式
    private Mode mMode;
    /**
     * Number of template rows and number of source bitmaps; matchAspectLayout pairs bitmaps to
     * cells by index when these are equal.
     */
    private int mTemplateCount = 0;
    private int mSourceCount = 0;
    /**
     * Top-left corner of the inner canvas in view coordinates; after calculatePosition they
     * already include half a gap.
     */
    private float mLeftOffset = BASE_OFFSET;
    private float mTopOffset = BASE_OFFSET;
    /**
     * Inner canvas size; after calculatePosition one gap has been subtracted, so each is one gap
     * smaller than mDisplayRect.
     */
    private float mCanvasWidth = 0f;
    private float mCanvasHeight = 0f;
    /**
     * Measured view size, taken only on the first onSizeChanged; layout is not run while it is
     * still zero.
     */
    private float mFreeWidth = 0f;
    private float mFreeHeight = 0f;
    //画布边长
    private float mShorterCanvasLength = 0f;
    //view加载状态
    private volatile boolean getViewWidth = false;
    /**
     * Gates onDraw and drawBitmap; set only after init, refresh or changeLayoutOrAspect has
     * finished a layout.
     */
    private volatile boolean isLoadDataReady = false;
    //判断有无选中需要编辑的元素
    private boolean isSelect = false;
    //存储选中元素的位置"isSelect"为true时生效
    private int mSelectPosition = -1;
    //存储双击点击元素的位置
    private int mClickPosition = -1;
    //数据变化策略
    private boolean isInitResetDefault = false;
    //时时存储双指触摸事件
    private int mPointerSize = 0;
    //ScaleGestureDetector自定义
    private ScaleGestureDetector mDetector;
    //模板信息
    private float[][] mTemplates;


    /**
     * Each constructor creates only the matrix and an empty display rect; no layout happens until
     * onSizeChanged has run and init or refresh supplies templates.
     */
    public TemplateView(Context context) {
        super(context);
        mContext = context;
        mBackgroundMatrix = new Matrix();
        mDisplayRect = new RectF();
    }

    public TemplateView(Context context, AttributeSet set) {
        super(context, set);
        mContext = context;
        mBackgroundMatrix = new Matrix();
        mDisplayRect = new RectF();
    }

    public TemplateView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        mContext = context;
        mBackgroundMatrix = new Matrix();
        mDisplayRect = new RectF();
    }

    /**
     * 根据布局模式与可用宽高计算画布尺寸和偏移量，并扣除间距
     */
    private void calculatePosition() {
        // Fits the largest rectangle of the mode's ratio into the free area and centres it along
        // the other axis. Example for FOUR_THREE with free 1080x1920: 1080/1920 = 0.5625 is at
        // most 4/3, so width 1080, height 810 and top offset (1920 - 810) / 2 = 555.
        switch (mMode) {
            case ONE_ONE:
                // The square side is the shorter free dimension, and the square is centred along
                // the longer one.
                if (mFreeHeight >= mFreeWidth) {
                    //把宽度作为最短边
                    mCanvasWidth = mFreeWidth - 2 * BASE_OFFSET;
                    mLeftOffset = BASE_OFFSET;
                    mCanvasHeight = mCanvasWidth * 1f / 1f;
                    mTopOffset = (mFreeHeight - mCanvasHeight) / 2f;
                } else {
                    //把高度作为最短边
                    mCanvasHeight = mFreeHeight - BASE_OFFSET;
                    mTopOffset = BASE_OFFSET;
                    mCanvasWidth = mCanvasHeight * 1f / 1f;
                    mLeftOffset = (mFreeWidth - mCanvasWidth) / 2f;
                }
                // Shorter side of the canvas: the width for the square and portrait modes, the
                // height for the two landscape modes.
                mShorterCanvasLength = mCanvasWidth;
                break;
            case NINE_SIXTEEN:
                // 0.5625 is 9/16: when the free area is at least as narrow as 9:16, width is the
                // limit; otherwise height is, and the canvas is centred horizontally.
                if (mFreeWidth / mFreeHeight <= 0.5625f) {
                    mCanvasWidth = mFreeWidth - 2 * BASE_OFFSET;
                    mLeftOffset = BASE_OFFSET;
                    mCanvasHeight = mCanvasWidth * 16f / 9f;
                    mTopOffset = (mFreeHeight - mCanvasHeight) / 2f;
                } else {
                    mCanvasHeight = mFreeHeight - BASE_OFFSET;
                    mTopOffset = BASE_OFFSET;
                    mCanvasWidth = mCanvasHeight * 9f / 16f;
                    mLeftOffset = (mFreeWidth - mCanvasWidth) / 2f;
                }
                mShorterCanvasLength = mCanvasWidth;
                break;
            case SIXTEEN_NINE:
                // 1.7777778 is 16/9, the same width-or-height test as the other modes.
                if (mFreeWidth / mFreeHeight <= 1.7777778f) {
                    mCanvasWidth = mFreeWidth - 2 * BASE_OFFSET;
                    mLeftOffset = BASE_OFFSET;
                    mCanvasHeight = mCanvasWidth * 9f / 16f;
                    mTopOffset = (mFreeHeight - mCanvasHeight) / 2f;
                } else {
                    mCanvasHeight = mFreeHeight - BASE_OFFSET;
                    mTopOffset = BASE_OFFSET;
                    mCanvasWidth = mCanvasHeight * 16f / 9f;
                    mLeftOffset = (mFreeWidth - mCanvasWidth) / 2f;
                }
                mShorterCanvasLength = mCanvasHeight;
                break;
            case THREE_FOUR:
                if (mFreeWidth / mFreeHeight <= 0.75f) {
                    mCanvasWidth = mFreeWidth - 2 * BASE_OFFSET;
                    mLeftOffset = BASE_OFFSET;
                    mCanvasHeight = mCanvasWidth * 4 / 3f;
                    mTopOffset = (mFreeHeight - mCanvasHeight) / 2f;
                } else {
                    mCanvasHeight = mFreeHeight - BASE_OFFSET;
                    mTopOffset = BASE_OFFSET;
                    mCanvasWidth = mCanvasHeight * 3f / 4;
                    mLeftOffset = (mFreeWidth - mCanvasWidth) / 2f;
                }
                mShorterCanvasLength = mCanvasWidth;
                break;
            case FOUR_THREE:
                if (mFreeWidth / mFreeHeight <= 4f / 3f) {
                    mCanvasWidth = mFreeWidth - 2 * BASE_OFFSET;
                    mLeftOffset = BASE_OFFSET;
                    mCanvasHeight = mCanvasWidth * 3f / 4f;
                    mTopOffset = (mFreeHeight - mCanvasHeight) / 2f;
                } else {
                    mCanvasHeight = mFreeHeight - BASE_OFFSET;
                    mTopOffset = BASE_OFFSET;
                    mCanvasWidth = mCanvasHeight * 4f / 3f;
                    mLeftOffset = (mFreeWidth - mCanvasWidth) / 2f;
                }
                mShorterCanvasLength = mCanvasHeight;
                break;
        }
        // The display rect, minimum cell sizes and display size are all published from the full
        // canvas; only after that is the gap removed from the offsets and sizes below.
        float gap = TemplateHelper.getInstance().getGap();
        mDisplayRect = new RectF(mLeftOffset, mTopOffset, mLeftOffset + mCanvasWidth, mTopOffset + mCanvasHeight);
        TemplateHelper.getInstance().updateDisplayRect(mDisplayRect);
        PELog.e("display rect left :" + mDisplayRect.left + ",top :" + mDisplayRect.top + ",right :" + mDisplayRect.right + ",bottom :" + mDisplayRect.bottom);
        // Cells may not shrink below one eighth of the canvas in each direction; for a 1080x810
        // canvas that is 135 by 101.25.
        TemplateHelper.getInstance().updateMinWidth((mCanvasWidth) * 0.125f);
        TemplateHelper.getInstance().updateMinHeight(mCanvasHeight * 0.125f);
        TemplateHelper.getInstance().updateCurrentDisplaySize(mCanvasWidth, mCanvasHeight);
        //让画布边距距离窗口任然有间距
        mLeftOffset += gap / 2f;
        mTopOffset += gap / 2f;
        //减去四边给出的间距
        mCanvasWidth -= gap;
        mCanvasHeight -= gap;
    }

    /**
     * Throws InvalidParameterException for a null row, a row without exactly four values, or any
     * negative value; an empty array passes.
     */
    private void checkTemplate(float[][] templates) {
        for (float[] tp : templates) {
            if (tp == null) {
                throw new InvalidParameterException("your templates item can't be null");
            }
            if (tp.length != 4) {
                throw new InvalidParameterException("your templates item can't be null");
            }
            for (float aTp : tp) {
                if (aTp < 0) {
                    throw new InvalidParameterException("your templates item data can't < 0");
                }
            }
        }
    }

    /**
     * 根据模板创建新的Vessel，或更新已有Vessel的位置
     *
     * @param newTemplate
     */
    private void createAndUpdateVessels(float[][] newTemplate, boolean isNew, boolean updatePositionMode) {
        //检查模板数据是否合法
        checkTemplate(newTemplate);
        // mTemplateCount must already be set by the caller; when it is zero nothing is built and
        // the existing vessels stay as they are.
        if (mTemplateCount <= 0) {
            return;
        }
        // With isNew a fresh list is built and published at the end; otherwise the vessels already
        // held by TemplateHelper are changed in place.
        ArrayList<Vessel> vessels = null;
        if (isNew) {
            vessels = new ArrayList<>(mTemplateCount);
        } else {
            vessels = TemplateHelper.getInstance().getVessels();
        }
        // The loop runs to mTemplateCount, so newTemplate needs at least that many rows.
        for (int t = 0; t < mTemplateCount; t++) {
            // Example with an inner canvas of 1060x790 at (10, 565): row {0.5, 0, 0.5, 1} gives
            // left 540, top 565, width 530, height 790, right 1070 and bottom 1355.
            float tWidth = newTemplate[t][2] * mCanvasWidth;
            float tHeight = newTemplate[t][3] * mCanvasHeight;
            //在定位上，应该确定新的位置，而不是根据旧位置做更新
            float left = newTemplate[t][0] * mCanvasWidth + mLeftOffset;
            float top = newTemplate[t][1] * mCanvasHeight + mTopOffset;
            float bottom = top + tHeight;
            float right = left + tWidth;
            //创建Vessel
            if (isNew) {
                // New vessels also keep the row's width and height fractions and get this view as
                // their listener.
                Vessel v = new Vessel(t, left, right, top, bottom, tWidth, tHeight, newTemplate[t][2],newTemplate[t][3]);
                v.setStitchListener(this);
                vessels.add(v);
            } else {
                // Rows beyond the current vessel count are logged and skipped, so the update path
                // never adds cells.
                if (t >= vessels.size()) {
                    PELog.e("Handle error : template size is not same as vessel size , check current state");
                    continue;
                }
                // The update path rewrites only the four edges; the vessel keeps its other fields.
                Vessel v = vessels.get(t);
                v.left = left;
                v.right = right;
                v.top = top;
                v.bottom = bottom;
            }
        }
        // The new list replaces the helper's vessels only after every cell has been built.
        if (isNew) {
            TemplateHelper.getInstance().setVessels(vessels);
        }
        // Edge flags and neighbour lists are recomputed only when asked; callers pass false on the
        // second layout pass, when the gap has already been applied.
        if(updatePositionMode){
            judgeVesselRelativePosition(vessels);
        }
    }

    /**
     * 计算各vessel贴边的位置模式以及相互之间的相邻关系
     *
     * @param vessels
     */
    private void judgeVesselRelativePosition(ArrayList<Vessel> vessels) {
        // First pass: for each vessel, clears the neighbour lists and sets an edge flag for each
        // canvas side it touches (1 top, 2 left, 4 bottom, 8 right), compared by exact float
        // equality with the inner canvas edges.
        for (Vessel v : vessels) {
            v.sameBottoms.clear();
            v.sameTops.clear();
            v.sameLefts.clear();
            v.sameRights.clear();
            v.tops.clear();
            v.bottoms.clear();
            v.lefts.clear();
            v.rights.clear();
            // Clears only the four low bits, so any higher bits in positionMode are kept.
            v.positionMode &= ~15;
            //贴左边
            if (v.left == mLeftOffset) {
                v.positionMode = v.positionMode | 2;
            }
            //贴上边
            if (v.top == mTopOffset) {
                v.positionMode = v.positionMode | 1;
            }
            //贴右边
            if (v.right == mLeftOffset + mCanvasWidth) {
                v.positionMode = v.positionMode | 8;
            }
            //贴下边
            if (v.bottom == mTopOffset + mCanvasHeight) {
                v.positionMode = v.positionMode | 4;
            }
            // Runs once this vessel's four edge flags are final.
            v.calculatePositionWithGap();
        }
        // Second pass, every ordered pair: the same* lists collect cells whose matching edge is
        // exactly equal, and lefts, tops, rights and bottoms collect cells lying one gap away on
        // that side. Example with gap 0: v.left 540 and q.right 540 put q's index in v.lefts, and
        // v's index in q.rights.
        int actualSize = vessels.size();
        float gap = TemplateHelper.getInstance().getGap();
        for (int i = 0; i < actualSize; i++) {
            Vessel v = vessels.get(i);
            for (int j = 0; j < actualSize; j++) {
                if (j != i) {
                    Vessel q = vessels.get(j);
                    if (v.top == q.top) {
                        v.sameTops.add(j);
                    }
                    if (v.bottom == q.bottom) {
                        v.sameBottoms.add(j);
                    }
                    if (v.left == q.left) {
                        v.sameLefts.add(j);
                    }
                    if (v.right == q.right) {
                        v.sameRights.add(j);
                    }
                    // The lists store indices into the vessel list, so they stay valid only while
                    // its order does not change.
                    if (isApproximateWithLoss(v.left - gap, q.right)) {
                        v.lefts.add(j);
                    }
                    if (isApproximateWithLoss(v.top - gap, q.bottom)) {
                        v.tops.add(j);
                    }
                    if (isApproximateWithLoss(v.right + gap, q.left)) {
                        v.rights.add(j);
                    }
                    if (isApproximateWithLoss(v.bottom + gap, q.top)) {
                        v.bottoms.add(j);
                    }
                }
            }
        }
    }

    /**
     * Canvas 标准化分类：
     * 基准坐标系定位，长宽根据截图时根据硬件分辨率等比换算截图分辨率
     * 基准坐标系：对象的坐标系定位位置不会因为屏幕或截图分辨率的变化而发生变化
     * 显示缩放倍数不会因为截取分辨率的倍数而发生变化
     */
    private void drawBitmap(Canvas canvas) {
        // Draws the same background and cells as onDraw, but with no clip, no drawTop layer and no
        // touch bar, and passes true to draw; used by the older save path.
        if (!isLoadDataReady) {
            return;
        }
        //背景
        if (TemplateHelper.getInstance().isDrawColorBackground()) {
            canvas.drawColor(BACKGROUND_COLOR);
            STLog.d("draw color....");
        } else {
            if (null != TemplateHelper.getInstance().getBackgroundBitmap()) {
                canvas.drawBitmap(TemplateHelper.getInstance().getBackgroundBitmap(), mBackgroundMatrix, DrawingUtil.getNullPaint());
            }
            STLog.d("draw bitmap....");
        }
        //图片
        for (Vessel vt : TemplateHelper.getInstance().getVessels()) {
            vt.draw(canvas, true);
        }
    }

    /**
     * @see #mTemplates
     */
    public void init(Mode mode, float[][] t, ArrayList<Bitmap> source) {
        // The mode is stored even if the input is then rejected.
        mMode = mode;
        // On an empty template or source list it shows a toast and returns, leaving the previous
        // layout in place.
        if (t == null || t.length == 0 || source == null || source.size() == 0) {
            STToastUtil.showMessage(getContext(),"停留时间过长，请退出重试");
            PELog.e("you can't apply a empty template or a empty source list");
            return;
        }
        // A single bitmap is repeated once per template row; for example 3 rows and 1 bitmap give
        // a list holding that bitmap 3 times.
        if (source.size() == 1) {
            Bitmap bitmap = source.get(0);
            int tempSize = t.length;
            ArrayList<Bitmap> dest = new ArrayList<>(tempSize);
            for (int i = 0; i < tempSize; i++) {
                dest.add(bitmap);
            }
            source = dest;
        }
        TemplateHelper.getInstance().setSource(source);
        this.mTemplates = t;
        // The detector is created before the size check, so it exists even when layout is
        // deferred.
        mDetector = new ScaleGestureDetector(this);
        // Before the first onSizeChanged the free size is zero; the templates are kept in
        // mTemplates and the source in TemplateHelper, and onSizeChanged calls init again with
        // them.
        if (!getViewWidth) {
            return;
        }
        STLog.i("free width:" + mFreeWidth + ",free height:" + mFreeHeight);
        mTemplateCount = t.length;
        mSourceCount = source.size();
        calculatePosition();
        // The first pass creates the vessels and their edge and neighbour data at the current gap;
        // refreshMaxGap is called only after the vessels exist.
        createAndUpdateVessels(t, true, true);
        TemplateHelper.getInstance().refreshMaxGap();
        // Optional reset to a 20 percent gap and zero radius, followed by a second layout through
        // the update path, which keeps the adjacency data from the first pass and recomputes each
        // vessel's gap positions.
        if (isInitResetDefault) {
            TemplateHelper.getInstance().resetDefaultGapAndRadiusWithPercent(20, 0);
            //为了防止最大缝隙内移空间不够，完全需要再次进行一次重新布局内容
            calculatePosition();
            createAndUpdateVessels(t, false, false);
            ArrayList<Vessel> vessels = TemplateHelper.getInstance().getVessels();
            if (vessels != null) {
                for (Vessel vessel : vessels) {
                    vessel.calculatePositionWithGap();
                }
            }
        }
        // Bitmaps are attached only after the final layout, since matchAspectLayout reads the
        // helper's vessel list.
        matchAspectLayout();
        //需要考虑的情况：显示矩阵变化时，相应背景内容也需要联动变化
        resetBackgroundMatrix();
        invalidate();
        isLoadDataReady = true;
    }

    private void matchAspectLayout() {
        // With equal counts, bitmap i goes to vessel i and is passed as both arguments. With more
        // sources than cells, the last source is removed and the method recurses until the counts
        // match; for example 3 cells and 5 sources drop two bitmaps. With fewer sources than
        // cells, no bitmap is assigned here.
        if (mTemplateCount == mSourceCount) {
            //一一对应模板和素材
            ArrayList<Vessel> vts = TemplateHelper.getInstance().getVessels();
            ArrayList<Bitmap> source = TemplateHelper.getInstance().getSource();
            for (int i = 0; i < mSourceCount; i++) {
                Vessel v = vts.get(i);
                if (null != v) {
                    v.setResource(source.get(i),source.get(i));
                }
            }
        } else if (mTemplateCount <= mSourceCount) {
            //对多余的素材进行舍弃
            ArrayList<Bitmap> source = TemplateHelper.getInstance().getSource();
            if(source != null && source.size() != 0){
                // Removes from the list held by TemplateHelper, so the dropped bitmaps are gone
                // from the shared source too.
                source.remove(source.size() - 1);
                mSourceCount = source.size();
                PELog.e("view can't arrange source source into template because template size < source size ");
                matchAspectLayout();
            }else{
                PELog.i("图片源为0");
            }

        }

    }


    /**
     * @param oldList    oldList是不用删除的
     * @param newVessels
     */
    private void recoverLastAspectAndLayoutState(ArrayList<Vessel> oldList, ArrayList<Vessel> newVessels) {
        // Carries each old vessel's transform, filter and bitmaps over to the new vessel at the
        // same index, so edits survive a change of layout. When cells are removed, the
        // StitchMemory lists are compacted to match. When cells are added, the extra cells get the
        // first stored bitmap and path.
        int oldSize = oldList.size();
        int newSize = newVessels.size();
        if (oldSize == newSize) {
            for (int j = 0; j < newSize; j++) {
                Vessel oldVessel = oldList.get(j);
                Vessel newVessel = newVessels.get(j);
                // The transform is copied first, so originIndex in the new vessel is the old
                // vessel's index into the StitchMemory lists.
                newVessel.transformer.deepCopy(oldVessel.transformer);
                newVessel.filter.deepCopy(oldVessel.filter);
                //必须是oldBitmap
                newVessel.setResource(oldVessel.source,oldVessel.getBackupBitmap());
            }
        } else if (oldSize > newSize) {
            //绝大部分是处理减少模板中增减的index顺序对应关系的
            ArrayList<Bitmap> list = new ArrayList<>(newSize);
            ArrayList<String> paths = new ArrayList<>(newSize);
            ArrayList<Bitmap> templateBitmaps = StitchMemory.getTemplateBitmaps();
            ArrayList<String> templatePaths = StitchMemory.getTemplatePaths();
            for (int j = 0; j < newSize; j++) {
                Vessel oldVessel = oldList.get(j);
                Vessel newVessel = newVessels.get(j);
                newVessel.transformer.deepCopy(oldVessel.transformer);
                newVessel.filter.deepCopy(oldVessel.filter);
                newVessel.setResource(oldVessel.source,oldVessel.getBackupBitmap());
                //必须是oldBitmap
                list.add(j, templateBitmaps.get(newVessel.transformer.originIndex));
                paths.add(j, templatePaths.get(newVessel.transformer.originIndex));
                newVessel.transformer.originIndex = j;
            }
            // The lists returned by StitchMemory are cleared and refilled in place, so every
            // holder of those same list objects sees the new order.
            templateBitmaps.clear();
            templatePaths.clear();
            templateBitmaps.addAll(list);
            templatePaths.addAll(paths);
        } else if (oldSize < newSize) {
            //对于增加的模板时，将oldSize+1作为新元素来赋值
            ArrayList<Bitmap> templateBitmaps = StitchMemory.getTemplateBitmaps();
            //拿到头部的bitmap放进来
            Bitmap headBitmap = templateBitmaps.get(0);
            for (int p = 0; p < newSize; p++) {
                Vessel newVessel = newVessels.get(p);
                if (p < oldSize) {
                    Vessel oldVessel = oldList.get(p);
                    newVessel.transformer.deepCopy(oldVessel.transformer);
                    newVessel.filter.deepCopy(oldVessel.filter);
                    newVessel.setResource(oldVessel.source,oldVessel.getBackupBitmap());
                } else {
                    newVessel.setResource(headBitmap,headBitmap);
                    newVessel.transformer.originIndex = p;
                }
            }
            ArrayList<String> templatePaths = StitchMemory.getTemplatePaths();
            String headPath = templatePaths.get(0);
            // Inserts at indices oldSize to newSize - 1, which requires each list to already hold
            // at least oldSize entries.
            for (int p = oldSize; p < newSize; p++) {
                templatePaths.add(p, headPath);
                templateBitmaps.add(p, headBitmap);
            }
        }
    }

    /**
     * True when the two values differ by at most 2 pixels, inclusive; for example 540.0 and 541.9
     * match, but 540.0 and 542.5 do not.
     */
    private boolean isApproximateWithLoss(float dest, float origin) {
        return Math.abs(dest - origin) <= 2f;
    }

    /**
     * The vessels still hold this view as their listener; resetListener registers it again.
     */
    public void releaseListenersAndContext() {
        mEditPicListener = null;
        mSwapListener = null;
        mBorderMovedListener = null;
        mContext = null;
    }


    /**
     * 当测量这个视图的大小与内容发生改变的时候会调用此onSizeChanged方法
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the first size change is used; later size changes leave the free size and layout
        // unchanged. If templates were stored by an earlier init, that init is replayed now.
        super.onSizeChanged(w, h, oldw, oldh);
        if (!getViewWidth) {
            getViewWidth = true;
            mFreeWidth = getMeasuredWidth();
            mFreeHeight = getMeasuredHeight();
            if (mTemplates != null) {
                init(mMode, mTemplates, TemplateHelper.getInstance().getSource());
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isLoadDataReady) {
            return;
        }
        // save and restore limit the clip to the collage, so the selection bar drawn afterwards is
        // not clipped.
        canvas.save();
        //裁剪显示区域
        canvas.clipRect(mDisplayRect);

        //绘制背景
        if (TemplateHelper.getInstance().isDrawColorBackground()) {
            canvas.drawColor(BACKGROUND_COLOR);
            STLog.d("draw color....");
        } else {
            if (TemplateHelper.getInstance().getBackgroundBitmap() != null) {
                canvas.drawBitmap(TemplateHelper.getInstance().getBackgroundBitmap(), mBackgroundMatrix, DrawingUtil.getNullPaint());
            }
            STLog.d("draw bitmap....");
        }
        ArrayList<Vessel> vts = TemplateHelper.getInstance().getVessels();
        // Every cell is drawn before any drawTop call, so each top layer lies over all the cells.
        for (Vessel vt1 : vts) {
            vt1.draw(canvas, false);
        }

        for (Vessel vessel : vts) {
            vessel.drawTop(canvas);
        }

        canvas.restore();
        //绘制点击选择框
        Vessel v = TemplateHelper.getInstance().getSelectVessel();
        if (v != null) {
            v.drawTouchBar(canvas);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the helper blocks touches, a toast is shown and false is returned, so the gesture
        // is not consumed.
        if (!TemplateHelper.getInstance().getTouchState()) {
            STToastUtil.showMessage(getContext(),"正在处理中，请稍后。。。");
            return false;
        }
        int action = event.getAction();
        // Tracks the finger count: ACTION_DOWN resets it to 1, and each extra pointer down or up
        // adds or subtracts one. Example: down, pointer-down, pointer-up gives 1, 2, 1.
        int masked = action & MotionEvent.ACTION_MASK;
        if (masked == MotionEvent.ACTION_POINTER_DOWN) {
            mPointerSize++;
        } else if (masked == MotionEvent.ACTION_POINTER_UP) {
            mPointerSize--;
        } else if (masked == MotionEvent.ACTION_DOWN) {
            mPointerSize = 1;
        }
        if (masked == MotionEvent.ACTION_DOWN) {
            // A down event with any edge flag set is ignored, and so is the rest of that gesture.
            if (event.getEdgeFlags() != 0) {
                return false;
            }
        }
        // The pinch detector is fed only while a cell is selected, and the event is consumed only
        // when two fingers are down.
        if (isSelect && mDetector.onTouchEvent(event, mPointerSize)) {
            //双指才生效，表示拦截
            if (mPointerSize == 2) {
                return true;
            }
        }
        ArrayList<Vessel> vessels = TemplateHelper.getInstance().getVessels();
        if (masked == MotionEvent.ACTION_DOWN) {
            // When border dragging needs a click first, a single finger that lands on a draggable
            // border of the selected vessel is handed to that vessel before any other routing; a
            // multi-finger down returns false.
            if (!TemplateHelper.getInstance().isNeedClickToMoveBorder()) {
                // 需要分支：如果是选中元素，需要优先判断选择元素是否符合事件分派条件   (已纳入条件)
            } else {
                Vessel selectVessel = TemplateHelper.getInstance().getSelectVessel();
                if (selectVessel != null) {
                    switch (mPointerSize) {
                        case 1:
                            int borderPosition = selectVessel.getBorderEnableState(event.getX(), event.getY());
                            //-1表示未触碰到可拖动的边框
                            if (borderPosition != -1) {
                                return selectVessel.dispatchEvent(event);
                            }
                            break;
                        default:
                            return false;
                    }
                }
            }
        }

        // With a selection, one finger goes only to the selected vessel and more fingers return
        // false. Without one, each vessel is tried in list order and the first that consumes the
        // event ends the search.
        if (isSelect) {
            switch (mPointerSize) {
                case 1:
                    // mSelectPosition is a valid index while isSelect is true, because
                    // onUpdateSelectPosition accepts only in-range values.
                    Vessel v = vessels.get(mSelectPosition);
                    if (v != null && v.dispatchEvent(event)) {
                        return true;
                    }
                    break;
                default:
                    return false;
            }
        } else {
            if (vessels != null && vessels.size() > 0) {
                for (Vessel v : vessels) {
                    if (v != null && v.dispatchEvent(event)) {
                        return true;
                    }
                }
            }
        }
        // Reached when no vessel consumed the event: the single-click state is cleared, the edit
        // listener (if one is set) hears that editing ended, the view redraws and false is
        // returned.
        TemplateHelper.getInstance().clearSingleClickVessel();
        //再分发的list中无拦截的情况下，就要注意操作的细节了
        if (mEditPicListener != null) {
            onUpdateClickPosition(-1);
        }
        invalidate();
        return false;
    }

    @Override
    public void onDrawOrder(int movePosition) {
        invalidate();
    }

    public Bitmap getBackgroundBitmap() {
        return TemplateHelper.getInstance().getBackgroundBitmap();
    }

    public int getEditPicPosition() {
        return mClickPosition;
    }

    @Override
    public void onUpdateClickPosition(int clickPosition) {
        mClickPosition = clickPosition;
        if (mClickPosition == -1) {
            if (mEditPicListener != null) {
                mEditPicListener.onCancelEdit();
            }
        } else {
            if (mEditPicListener != null) {
                mEditPicListener.onEditPicture();
            }
        }

    }

    @Override
    public void onUpdateSelectPosition(int selectPosition) {
        // An index outside the vessel list is ignored and the previous selection is kept.
        if (selectPosition >= 0 && selectPosition < TemplateHelper.getInstance().getVessels().size()) {
            isSelect = true;
            mSelectPosition = selectPosition;
        }
    }

    @Override
    public void onClearSelectState() {
        // Clears the selection, so touches go back to being offered to every vessel.
        isSelect = false;
        mSelectPosition = -1;
    }

    public void saveOrigin4KResult(final SaveListener listener) {
        //--------------------background------------------------
        Bitmap bitmap = null;
        // Output sizes keep the mode's ratio: the short side is 2160 in each mode, and the long
        // side is 3840, 2880 or 2160.
        if (mMode == Mode.SIXTEEN_NINE) {
            bitmap = Bitmap.createBitmap(3840, 2160, Bitmap.Config.ARGB_8888);
        } else if (mMode == Mode.NINE_SIXTEEN) {
            bitmap = Bitmap.createBitmap(2160, 3840, Bitmap.Config.ARGB_8888);
        } else if (mMode == Mode.ONE_ONE) {
            bitmap = Bitmap.createBitmap(2160, 2160, Bitmap.Config.ARGB_8888);
        } else if (mMode == Mode.THREE_FOUR) {
            bitmap = Bitmap.createBitmap(1620, 2160, Bitmap.Config.ARGB_8888);
        } else if (mMode == Mode.FOUR_THREE) {
            bitmap = Bitmap.createBitmap(2880, 2160, Bitmap.Config.ARGB_8888);
        }
        if (bitmap != null) {
            float gap = TemplateHelper.getInstance().getGap();
            TemplateSaver saver = new TemplateSaver();
            final Bitmap canvasBitmap = bitmap;
            Canvas canvas = new Canvas(canvasBitmap);
            // canvas height plus gap is the display-rect height. Example for FOUR_THREE with a
            // 1080x810 display: 2160 / 810 = 2.667, and 1080 × 2.667 = 2880, which matches the
            // bitmap width.
            float scaleFactor = bitmap.getHeight() / (mCanvasHeight + gap);
            // The factor is stored in TemplateHelper for the code that draws the cells at output
            // size.
            TemplateHelper.getInstance().setSaveScaleFactor(scaleFactor);
            // mLeftOffset - gap/2 is the display rect's left, so its top-left lands at (0, 0); the
            // translate is applied before scale, so it is given in output pixels.
            canvas.translate(-(mLeftOffset - gap/2f) * scaleFactor, -(mTopOffset - gap/2f) * scaleFactor);
            canvas.scale(scaleFactor, scaleFactor);
            saver.saveBitmap(canvas, mDisplayRect.width(), mDisplayRect.height(), mLeftOffset, mTopOffset, new SaveResultListener() {
                @Override
                public void onSuccess() {
                    // The JPEG (quality 100) is written before the bitmap is recycled; doing it
                    // the other way round would write a recycled bitmap.
                    String path = FileUtils.saveBitmapWithJPEG(canvasBitmap, 100, "Scale");
                    if (canvasBitmap != null && !canvasBitmap.isRecycled()) {
                        canvasBitmap.recycle();
                    }
                    if (listener != null) {
                        listener.onSuccess(path);
                    }
                }

                @Override
                public void onFail(String error) {
                    STLog.e("save -- error : " + error);
                    if (listener != null) {
                        listener.onFail();
                    }
                }
            });

        }

    }

    /**
     * Passes the call on to TemplateHelper, which holds the bitmaps.
     */
    public void updateTempBitmap() {
        TemplateHelper.getInstance().updateTempBitmap();
    }

    /**
     * 保存拼接图片
     */
    @Deprecated
    public String saveStitchResult() {
        //--------------------background------------------------
        Bitmap bitmap = null;
        // Same output sizing as saveOrigin4KResult, but drawn synchronously through drawBitmap.
        // The zero-height check skips saving before any layout has run, and the method then
        // returns null.
        if (mMode == Mode.SIXTEEN_NINE) {
            bitmap = Bitmap.createBitmap(3840, 2160, Bitmap.Config.ARGB_8888);
        } else if (mMode == Mode.NINE_SIXTEEN) {
            bitmap = Bitmap.createBitmap(2160, 3840, Bitmap.Config.ARGB_8888);
        } else if (mMode == Mode.ONE_ONE) {
            bitmap = Bitmap.createBitmap(2160, 2160, Bitmap.Config.ARGB_8888);
        } else if (mMode == Mode.THREE_FOUR) {
            bitmap = Bitmap.createBitmap(1620, 2160, Bitmap.Config.ARGB_8888);
        } else if (mMode == Mode.FOUR_THREE) {
            bitmap = Bitmap.createBitmap(2880, 2160, Bitmap.Config.ARGB_8888);
        }
        if (bitmap != null && mCanvasHeight != 0) {
            float gap = TemplateHelper.getInstance().getGap();
            Canvas canvas = new Canvas(bitmap);
            float scaleFactor = bitmap.getHeight() / (mCanvasHeight + gap);
            canvas.translate(-(mLeftOffset - gap / 2f) * scaleFactor, -(mTopOffset - gap / 2f) * scaleFactor);
            canvas.scale(scaleFactor, scaleFactor);
            drawBitmap(canvas);
            return FileUtils.saveBitmap(bitmap);
        }
        return null;
    }


    public void setEditPicListener(EditPicListener listener) {
        mEditPicListener = listener;
    }

    public void setBorderMovedListener(BorderMovedListener listener) {
        mBorderMovedListener = listener;
    }

    @Override
    public void onBorderMoved() {
        if (mBorderMovedListener != null) {
            mBorderMovedListener.onMove();
        }
    }


    public void setSwapListener(SwapListener swapListener) {
        mSwapListener = swapListener;
    }

    @Override
    public void onSwapTwoVessels() {
        if (mSwapListener != null) {
            mSwapListener.onSwap();
        }
    }

    public interface EditPicListener {
        void onEditPicture();

        void onCancelEdit();
    }

    public interface SwapListener {
        void onSwap();
    }


    public interface SaveListener {
        void onSuccess(String path);

        void onFail();
    }

    public interface BorderMovedListener {
        void onMove();
    }


    /***************************************************************************************************************************************/
    // 数据变化策略以及初期数据
    /***************************************************************************************************************************************/

    /**
     * 模式变化
     *
     * @param mode
     */
    public void changeLayoutOrAspect(Mode mode, float[][] t, ArrayList<Bitmap> s) {
        // An empty source shows a toast and returns; after that, an empty template throws
        // InvalidParameterException.
        if (s == null || s.size() == 0) {
            STToastUtil.showMessage(getContext(),"停留时间过长，请退出重试");
            PELog.e("you can't apply a empty template or a empty source list");
            return;
        }
        mMode = mode;
        if (t == null || s == null || t.length == 0 || s.size() == 0) {
            throw new InvalidParameterException("you can't apply a empty template or a empty source list");
        }
        mTemplates = t;
        STLog.d("data and layout refresh...");
        mTemplateCount = t.length;
        mSourceCount = s.size();

        // The old vessel list is captured before the layout replaces it, so its edits can be
        // carried over.
        ArrayList<Vessel> list = TemplateHelper.getInstance().getVessels();
        float gap = TemplateHelper.getInstance().getGap();
        // Lays out once with gap 0, so edge flags and neighbour lists come from gapless bounds,
        // and refreshes the maximum gap. It then restores the saved gap and lays out again through
        // the update path, which leaves that adjacency data untouched.
        TemplateHelper.getInstance().updateGap(0);
        calculatePosition();
        createAndUpdateVessels(t, true,true);
        TemplateHelper.getInstance().refreshMaxGap();
        TemplateHelper.getInstance().updateGap(gap);
        TemplateHelper.getInstance().updateGap(TemplateHelper.getInstance().getGap());
        calculatePosition();
        createAndUpdateVessels(t, false, false);//此时间距已经确认变化，position不能重复refresh
        ArrayList<Vessel> vessels = TemplateHelper.getInstance().getVessels();
        if (vessels != null) {
            for (Vessel vessel : vessels) {
                vessel.calculatePositionWithGap();
            }
        }
        // With no previous vessels, bitmaps are paired from the shared source; otherwise each cell
        // keeps the state of the old cell at its index.
        if (list == null || list.size() == 0) {
            //为空则从头开始匹配关系
            matchAspectLayout();
        } else {
            recoverLastAspectAndLayoutState(list, TemplateHelper.getInstance().getVessels());
        }

        //需要考虑的情况：显示矩阵变化时，相应背景内容也需要联动变化
        resetBackgroundMatrix();
        if (!isLoadDataReady) isLoadDataReady = true;
        invalidate();
    }

    /*************************************************************************************************************************************/

    /**
     * 同init，一般在数据更新后进行刷新调用用这个轻量一点的
     *
     * @param createNew   true做初始化，false做更新
     * @param matchAspect 是否匹配策略
     * @param updateOnly  更新位置还是更新数据与位置，只更新位置
     */
    public void refresh(Mode mode, float[][] t, ArrayList<Bitmap> s, boolean createNew, boolean matchAspect, boolean updateOnly) {
        // Lighter variant of init that skips the one-bitmap-per-cell defaults unless matchAspect
        // is set or the helper has no source.
        mMode = mode;
        if (t == null || s == null || t.length == 0 || s.size() == 0) {
            STToastUtil.showMessage(getContext(),"停留时间过长，请退出重试");
            PELog.e("you can't apply a empty template or a empty source list");
            return;
        }

        ArrayList<Bitmap> source = TemplateHelper.getInstance().getSource();
        // The shared source is replaced only in those two cases; otherwise the helper keeps its
        // bitmaps, but mSourceCount is still taken from s.
        if (matchAspect || source == null || source.size() == 0) {
            if (s.size() == 1) {
                Bitmap bitmap = s.get(0);
                int tempSize = t.length;
                ArrayList<Bitmap> dest = new ArrayList<>(tempSize);
                for (int i = 0; i < tempSize; i++) {
                    dest.add(bitmap);
                }
                s = dest;
            }
            TemplateHelper.getInstance().setSource(s);
        }
        mTemplates = t;
        STLog.d("data and layout refresh...");
        mTemplateCount = t.length;
        mSourceCount = s.size();
        // Full path: lays out with adjacency, then either pairs bitmaps or rescales each vessel;
        // if updateGap reports a change, the whole step runs a second time. The updateOnly path
        // just moves the cells, keeps the adjacency data, and recomputes gap positions and scale.
        if (!updateOnly) {
            calculatePosition();
            createAndUpdateVessels(t, createNew, true);
            if (matchAspect) {
                matchAspectLayout();
            } else {
                ArrayList<Vessel> vessels = TemplateHelper.getInstance().getVessels();
                if (vessels != null) {
                    for (Vessel vessel : vessels) {
                        vessel.updateScale();
                    }
                }
            }
            TemplateHelper.getInstance().refreshMaxGap();
            // The second pass runs only when updateGap returns true.
            if (TemplateHelper.getInstance().updateGap(TemplateHelper.getInstance().getGap())) {
                //为了防止最大缝隙内移空间不够，完全需要再次进行一次重新布局内容
                calculatePosition();
                createAndUpdateVessels(t, createNew, true);
                if (matchAspect) {
                    matchAspectLayout();
                } else {
                    ArrayList<Vessel> vessels = TemplateHelper.getInstance().getVessels();
                    if (vessels != null) {
                        for (Vessel vessel : vessels) {
                            vessel.updateScale();
                        }
                    }
                }
            }
        } else {
            calculatePosition();
            createAndUpdateVessels(t, createNew, false);//此时间距已经确认变化，position不能重复refresh
            ArrayList<Vessel> vessels = TemplateHelper.getInstance().getVessels();
            if (vessels != null) {
                for (Vessel vessel : vessels) {
                    vessel.calculatePositionWithGap();
                    vessel.updateScale();
                }
            }
        }
        //需要考虑的情况：显示矩阵变化时，相应背景内容也需要联动变化
        resetBackgroundMatrix();
        if (!isLoadDataReady) {
            isLoadDataReady = true;
        }
        invalidate();
    }


    private void resetBackgroundMatrix() {
        // Centre-crops the background to the display rect. Example: a 1000x1000 bitmap in a
        // 1080x810 rect gives 1.0 ≤ 1.333, so the scale is 1.08, the scaled height is 1080 and
        // offsetY is 135; the bitmap is then shifted up 135 from the rect's top.
        Bitmap background = TemplateHelper.getInstance().getBackgroundBitmap();
        // Without a background bitmap the matrix is left as it was.
        if (background != null) {
            mBackgroundMatrix.reset();
            //用户可见区域的感觉
            float gap = TemplateHelper.getInstance().getGap();
            float rectDisplayWidth = mDisplayRect.width();
            float rectDisplayHeight = mDisplayRect.height();
            float bitmapWidth = background.getWidth();
            float bitmapHeight = background.getHeight();
            float scaleXY;
            float offsetX = 0f;
            float offsetY = 0f;
            if (bitmapWidth / bitmapHeight <= rectDisplayWidth / rectDisplayHeight) {
                scaleXY = rectDisplayWidth / bitmapWidth;
                float scaleHeight = scaleXY * bitmapHeight;
                offsetY = (scaleHeight - rectDisplayHeight) / 2f;
            } else {
                scaleXY = rectDisplayHeight / bitmapHeight;
                float scaleWidth = scaleXY * bitmapWidth;
                offsetX = (scaleWidth - rectDisplayWidth) / 2f;
            }
            mBackgroundMatrix.postScale(scaleXY, scaleXY);
            // mLeftOffset - gap/2 and mTopOffset - gap/2 equal the display rect's left and top,
            // since calculatePosition added half a gap to each.
            mBackgroundMatrix.postTranslate(mLeftOffset - gap / 2f - offsetX, mTopOffset - gap / 2f - offsetY);
        }
    }

    /**
     * 设置背景图
     */
    public void setBitmapBackground(Bitmap background) {
        // A null bitmap is ignored; the new one replaces the helper's background and the matrix is
        // rebuilt, but no redraw is requested here.
        if (background != null && mDisplayRect != null) {
            TemplateHelper.getInstance().updateBackgroundBitmap(background);
            resetBackgroundMatrix();
        }
    }

    /**
     * Measured before the gap is subtracted, from the canvas sides set by the mode.
     */
    public float getShorterCanvasLength() {
        return mShorterCanvasLength;
    }

    /**
     * 初始化时是否重置默认间距与圆角
     *
     * @param enable
     */
    public void setDefaultInitResetEnable(boolean enable) {
        // Read only in init, so it affects only later init calls.
        isInitResetDefault = enable;
    }

    /**
     * 渐变响应，一般放在init和refresh后面
     *
     * @param gradualnessWidth
     */
    public void setGradualnessWidth(float gradualnessWidth) {
        TemplateHelper.getInstance().setGradualnessWidth(gradualnessWidth);
        invalidate();
    }

    /**
     * The restored bitmap may have a different size, so the matrix is rebuilt before the redraw.
     */
    public void recoverLastBitmap() {
        TemplateHelper.getInstance().recoverLastBitmap();
        resetBackgroundMatrix();
        invalidate();
    }

    public boolean isDataLoadedReady() {
        return isLoadDataReady;
    }

    /**
     * 重新为所有vessel设置监听，并重建缩放手势检测
     */
    public void resetListener() {
        // Registers this view again with every current vessel and replaces the detector, which
        // drops any pinch state in progress.
        ArrayList<Vessel> vessels = TemplateHelper.getInstance().getVessels();
        if (vessels != null && vessels.size() != 0) {
            for (Vessel vessel : vessels) {
                vessel.setStitchListener(this);
            }
        }
        mDetector = new ScaleGestureDetector(this);
    }



    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Each pinch phase goes to the selected vessel, tagged with its type; with no selection it
        // is ignored and false is returned.
        if (isSelect) {
            Vessel vt = TemplateHelper.getInstance().getVessels().get(mSelectPosition);
            return vt.dispatchScaleEvent(detector, Type.SCALE);
        }
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        if (isSelect) {
            Vessel vt = TemplateHelper.getInstance().getVessels().get(mSelectPosition);
            return vt.dispatchScaleEvent(detector, Type.SCALE_BEGIN);
        }
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (isSelect) {
            Vessel vt = TemplateHelper.getInstance().getVessels().get(mSelectPosition);
            vt.dispatchScaleEvent(detector, Type.SCALE_END);
        }
    }

    /**
     * Width-to-height ratios of the canvas: 1:1, 9:16, 16:9, 3:4 and 4:3.
     */
    public enum Mode {
        ONE_ONE, NINE_SIXTEEN, SIXTEEN_NINE, THREE_FOUR, FOUR_THREE
    }
}
