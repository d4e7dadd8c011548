/*
 * Holds the shared state of a stitched-image layout: the list of vessels that each show one source
 * bitmap, the gap and corner radius between them, the display size, border and gradualness
 * settings, and the chosen background. Callers reach it through one lazily created instance, and
 * the isSingleClick and isChangeVessel flags on vessels decide which vessel the flip, rotate,
 * filter and swap calls act on. The maximum gap is derived from the smallest vessels and MIN_RATIO
 * of the display, and updateGap clamps to it. backupData snapshots state, recoverData and
 * recoverLastBitmap restore it, and release resets defaults and recycles bitmaps.
 */
package com.galmelix.hzx.pesdk.view.stitchview.utils;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;

import com.galmelix.hzx.pesdk.core.StitchMemory;
import com.galmelix.hzx.pesdk.core.utils.PELog;
import com.galmelix.hzx.pesdk.core.utils.STLog;
import com.galmelix.hzx.pesdk.ui.procedure.bean.FilterBean;
import com.galmelix.hzx.pesdk.view.stitchview.function.template.Filter;
import com.galmelix.hzx.pesdk.view.stitchview.function.template.Transformer;
import com.galmelix.hzx.pesdk.view.stitchview.function.template.Vessel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TemplateHelper {

    public static final float THRESHOLD_BORDER = 40f;
    /**
     * Fraction of the display, one eighth, that refreshMaxGap keeps as the smallest allowed vessel
     * extent when it computes mMaxGap.
     */
    public static final float MIN_RATIO = 0.125f;
    /**
     * Divisor in the single-vessel branch of refreshMaxGap: the width or height left over after
     * MIN_RATIO is split by this value to get the gap allowance.
     */
    public static final float COORDINATE_LOSS = 2f;
    /**
     * The four side values are distinct powers of two, so they can be combined with bitwise OR and
     * tested with AND.
     */
    public static final int RIGHT = 8;
    public static final int BOTTOM = 4;
    public static final int LEFT = 2;
    public static final int TOP = 1;
    public static final float BASE_FACTOR = 0.6f;
    private ArrayList<Vessel> mVessels = new ArrayList<>();
    /**
     * The selection loops and getSelectVessel iterate up to this count instead of mVessels.size(),
     * so it must not exceed the list size; setVessels keeps the two in step.
     */
    private int mSize = 0;
    private float mGap = 0;
    private float mRadius = 0;
    private float mMinWidth = 0;
    private float mMinHeight = 0;
    private float mDisplayWidth = 0;
    private float mDisplayHeight = 0;
    private RectF mDisplayRect;
    private ArrayList<Bitmap> mSource;
    private static TemplateHelper mHelper;
    /**
     * The progress values (20, 0, 20) are the same defaults that release restores.
     */
    private int mLastBorderProgress = 20;
    private int mLastRadiusProgress = 0;
    private int mLastGradualnessProgress = 20;
    private volatile boolean needBorder = false;
    private volatile boolean colorBackground = true;
    private volatile boolean needClickToMoveBorder = true;
    private volatile float mMaxGap = 0f;
    private volatile float mGradualnessWidth = 20f;
    /**
     * Divisor in getSaveDrawBorderWidth; release sets it back to 0, so setSaveScaleFactor must be
     * called with a non-zero value before that getter is used.
     */
    private float mSaveScaleFactor;
    /**
     * The mTemp* fields form a snapshot of the background settings taken by backupData or
     * updateTempBitmap and applied back by recoverLastBitmap.
     */
    private Bitmap mTempBackgroundBitmap;
    private Bitmap mBackgroundBitmap;
    private boolean tempNetBackground = false;
    private boolean isNetBackground = false;
    private String mTempBackgroundOriginPath;
    private String backgroundOriginPath;
    private float mBackgroundBlur = 50f;
    private float mTempBackgroundBlur = 50f;
    private boolean isTouchEnable = true;
    private FilterTask mFilterTask;

    private TemplateHelper() {}

    /**
     * Swaps transformer and filter state between two vessels through temporary objects built for
     * newVessel: the temporaries take old's state, old takes new's, then new takes the
     * temporaries'. Returns early if either vessel is null.
     */
    private void changeVesselsTransformAndFilter(Vessel oldVessel, Vessel newVessel) {
        if (oldVessel == null || newVessel == null) {
            return;
        }
        Transformer transformer = new Transformer(newVessel);
        Filter filter = new Filter(newVessel);

        transformer.deepCopy(oldVessel.transformer);
        filter.deepCopy(oldVessel.filter);

        oldVessel.transformer.deepCopy(newVessel.transformer);
        newVessel.transformer.deepCopy(transformer);

        oldVessel.filter.deepCopy(newVessel.filter);
        newVessel.filter.deepCopy(filter);
    }

    /**
     * Sends a transform order only to the single-clicked vessel; when none is selected the order
     * is dropped.
     */
    private void dispatchSelectTransformerOrder(Transformer.Order order) {
        Vessel vessel = getSelectVessel();
        if (vessel != null) {
            vessel.transformer.dispatchTargetOrder(order);
        }
    }

    /**
     * Lazy creation with the null check repeated inside the class lock, so two threads that both
     * saw null create only one instance.
     */
    public static TemplateHelper getInstance() {
        if (mHelper == null) {
            synchronized (TemplateHelper.class) {
                if (mHelper == null) {
                    mHelper = new TemplateHelper();
                }
            }
        }
        return mHelper;
    }

    /**
     * Looks up a vessel by its transformer's originIndex rather than its list position, returning
     * the first match, or null when the list is empty or nothing matches.
     */
    private Vessel getOriginIndex(int index) {
        Vessel vessel = null;
        if (mVessels == null || mVessels.size() == 0) {
            return null;
        }
        for (Vessel item : mVessels) {
            if (item.transformer.originIndex == index) {
                vessel = item;
                break;
            }
        }
        return vessel;
    }

    /**
     * Requires setSource to have been called, since mSource starts out null.
     */
    private boolean isValidSourceIndex(int position) {
        return position >= 0 && position < mSource.size();
    }

    private boolean isValidVesselIndex(int position) {
        return position >= 0 && position < mVessels.size();
    }

    private boolean notEmptyList(List list) {
        return list != null && list.size() != 0;
    }

    private void swapSourcePosition(int formPosition, int toPosition) {
        if (isValidSourceIndex(formPosition) && isValidSourceIndex(toPosition)) {
            Collections.swap(mSource, formPosition, toPosition);
        }
    }

    /**
     * The vessel state copy is kept by StitchDeepCopy, while the background bitmap is stored by
     * reference. The temp bitmap is overwritten only when a background exists, so a null
     * background keeps any earlier temp bitmap; the path, type and blur are always overwritten.
     */
    public void backupData() {
        StitchDeepCopy.copyFromOrigin(this);
        if (mBackgroundBitmap != null) {
            mTempBackgroundBitmap = mBackgroundBitmap;
        }
        tempNetBackground = isNetBackground;
        mTempBackgroundOriginPath = backgroundOriginPath;
        mTempBackgroundBlur = mBackgroundBlur;
    }

    public void changeBackgroundDrawColor(boolean drawBackgroundColor) {
        this.colorBackground = drawBackgroundColor;
    }

    public void changeSource(int position, Bitmap target) {
        if (isValidSourceIndex(position)) {
            mSource.set(position, target);
        }
    }

    /**
     * The index is checked against the vessel count but matched against originIndex. A null bitmap
     * or empty path makes the call do nothing. After the bitmap is replaced, the vessel's filter
     * and transformer are reset, and StitchMemory is updated under the same originIndex.
     */
    public void changeTargetIndexPic(Bitmap bitmap, String path, int index) {
        if (bitmap != null && !TextUtils.isEmpty(path) && index >= 0 && index <
                mVessels.size()) {
            Vessel old = getOriginIndex(index);
            if (old != null) {
                old.transformer.changeVesselSourceWithTarget(bitmap);
                old.resetFilterAndTransformerAsSourceChanged();
                StitchMemory.updateBitmap(old.transformer.originIndex, bitmap, true);
                StitchMemory.updatePath(old.transformer.originIndex, path, true);
            }
        }
    }

    public void changeTouchState(boolean enable) {
        isTouchEnable = enable;
    }

    /**
     * mSource is swapped on its own index check, so it can change even when the vessel indices are
     * rejected. For valid vessel indices the bitmaps are exchanged, and the transformer and filter
     * state is exchanged as well, so that state moves with the bitmaps.
     */
    public void changeTwoVessel(int from, int to) {
        if (mVessels == null) {
            STLog.d("Vessel list is null,can't change");
            return;
        }
        swapSourcePosition(from, to);
        if (isValidVesselIndex(from) && isValidVesselIndex(to)) {
            Vessel vessel = mVessels.get(from);
            Vessel vessel1 = mVessels.get(to);

            Bitmap source = vessel.source;
            vessel.setResource(vessel1.source, null);
            vessel1.setResource(source, null);

            changeVesselsTransformAndFilter(vessel, vessel1);
        } else {
            STLog.w("Vessel index is not valid");
        }
    }

    /**
     * Marks exactly one vessel among the first mSize as the swap target and clears the flag on the
     * rest; an invalid position leaves every flag unchanged.
     */
    public void chooseChangeVessel(int position) {
        if (mVessels == null) {
            return;
        }
        if (isValidVesselIndex(position)) {
            for (int i = 0; i < mSize; i++) {
                mVessels.get(i).isChangeVessel = i == position;
            }
        }
    }

    /**
     * Same exclusive marking as chooseChangeVessel but for isSingleClick, which getSelectVessel
     * reads to pick the vessel the edit calls act on.
     */
    public void chooseSingleClickVessel(int position) {
        if (mVessels == null) {
            return;
        }
        if (isValidVesselIndex(position)) {
            for (int i = 0; i < mSize; i++) {
                mVessels.get(i).isSingleClick = i == position;
            }
        }
    }

    public void clearChangeVessel() {
        if (mVessels == null) {
            return;
        }
        for (Vessel vessel : mVessels) {
            vessel.isChangeVessel = false;
        }
    }

    /**
     * Resets the snapshot to the same defaults as the field initialisers, with blur back to 50.
     */
    public void clearDeepCloneTemp() {
        StitchDeepCopy.release();
        mTempBackgroundBitmap = null;
        tempNetBackground = false;
        mTempBackgroundOriginPath = null;
        mTempBackgroundBlur = 50f;
    }

    /**
     * Clears all four selection and drag flags on every vessel, not just the first mSize.
     */
    public void clearSelectState() {
        if (mVessels != null && mVessels.size() > 0) {
            for (Vessel vessel : mVessels) {
                vessel.isSingleClick = false;
                vessel.isChangeVessel = false;
                vessel.isDrawMovePic = false;
                vessel.isSelect = false;
            }
        }
    }

    public void clearSingleClickVessel() {
        if (mVessels == null) {
            return;
        }
        for (Vessel vessel : mVessels) {
            vessel.isSingleClick = false;
        }
    }

    /**
     * The task is kept in a field so release can cancel it; a null bean starts nothing.
     */
    public void filterSelectPic(FilterBean filterBean) {
        if (filterBean != null) {
            mFilterTask = new FilterTask(filterBean);
            mFilterTask.execute();
        }
    }

    /**
     * The network filter id is recorded before the bitmap is applied. A null bitmap or no selected
     * vessel leaves the filter unchanged.
     */
    public void filterSelectPicFromNetwork(String filterId, Bitmap netBitmap) {
        if (netBitmap == null) {
            return;
        }
        STLog.i("成功获取并设置艺术滤镜");
        Vessel vessel = getSelectVessel();
        if (vessel != null) {
            vessel.filter.updateFilterTypeWithNetID(filterId);
            vessel.filter.filterSource(netBitmap);
        }
    }

    /**
     * Applies an already filtered bitmap and its lookup-table bytes to the selected vessel,
     * setting the source first and then the filter type.
     */
    void filterSelectPicInternal(Bitmap source, byte[] bytes) {
        if (source != null) {
            Vessel vessel = getSelectVessel();
            if (vessel != null) {
                vessel.filter.filterSource(source);
                vessel.filter.updateFilterTypeWithLut(bytes);
            }
        }
    }

    public void flipHorizontalSelectPic() {
        dispatchSelectTransformerOrder(Transformer.Order.FLIP_HORIZONTAL);
    }

    public void flipVerticalSelectPic() {
        dispatchSelectTransformerOrder(Transformer.Order.FLIP_VERTICAL);
    }

    public Bitmap getBackgroundBitmap() {
        return mBackgroundBitmap;
    }

    public float getBackgroundBlur() {
        return mBackgroundBlur;
    }

    public String getBackgroundOriginPath() {
        return backgroundOriginPath;
    }

    public int getBorderProgress() {
        return mLastBorderProgress;
    }

    public boolean getBorderVisible() {
        return needBorder;
    }

    /**
     * Returns the index of the first vessel, among the first mSize, that contains the point and
     * marks it as the swap target. It returns -1 when no vessel contains the point or when the
     * first vessel containing it is current. Example: current 1 with the point inside vessel 1
     * breaks out and gives -1 without setting any flag.
     */
    public int getChangeVesselIndex(int current, float x, float y) {
        for (int i = 0; i < mSize; i++) {
            Vessel vessel = mVessels.get(i);
            if (vessel.contains(x, y)) {
                if (i == current) {
                    break;
                }
                vessel.isChangeVessel = true;
                return i;
            }
        }
        return -1;
    }

    float getDisplayHeight() {
        return mDisplayHeight;
    }

    public RectF getDisplayRect() {
        return mDisplayRect;
    }

    public float getDisplayWidth() {
        return mDisplayWidth;
    }

    public float getGap() {
        return mGap;
    }

    public int getGradualnessProgress() {
        return mLastGradualnessProgress;
    }

    public float getGradualnessWidth() {
        return mGradualnessWidth;
    }

    public float getMaxGap() {
        return mMaxGap;
    }

    public float getMinHeight() {
        return mMinHeight;
    }

    public float getMinWidth() {
        return mMinWidth;
    }

    /**
     * Same originIndex lookup as getOriginIndex; a null list or no match returns null.
     */
    public Vessel getOriginIndexVessel(int originIndex) {
        if (mVessels == null) {
            return null;
        }
        for (Vessel vessel : mVessels) {
            if (vessel.transformer.originIndex == originIndex) {
                return vessel;
            }
        }
        return null;
    }

    public float getRadius() {
        return mRadius;
    }

    public int getRadiusProgress() {
        return mLastRadiusProgress;
    }

    /**
     * Converts the on-screen gradualness width to the save scale. Example: width 20 with scale
     * factor 2 gives 10.
     */
    public float getSaveDrawBorderWidth() {
        return mGradualnessWidth / mSaveScaleFactor;
    }

    public float getSaveScaleFactor() {
        return mSaveScaleFactor;
    }

    /**
     * Returns the first single-clicked vessel among the first mSize, or null, which makes the
     * flip, rotate and filter calls do nothing.
     */
    public Vessel getSelectVessel() {
        for (int i = 0; i < mSize; i++) {
            Vessel vessel = mVessels.get(i);
            if (vessel.isSingleClick) {
                return vessel;
            }
        }
        return null;
    }

    public ArrayList<Bitmap> getSource() {
        return mSource;
    }

    public Vessel getTargetVessel(int index) {
        Vessel vessel = null;
        if (isValidVesselIndex(index)) {
            vessel = mVessels.get(index);
        }
        return vessel;
    }

    public boolean getTouchState() {
        return isTouchEnable;
    }

    int getVesselSize() {
        return mSize;
    }

    public ArrayList<Vessel> getVessels() {
        return mVessels;
    }

    public boolean isDrawColorBackground() {
        return colorBackground;
    }

    public boolean isNeedClickToMoveBorder() {
        return needClickToMoveBorder;
    }

    public boolean isNetworkBackground() {
        return isNetBackground;
    }

    /**
     * Each move is called first with false and then with true. Because && short-circuits, the true
     * call runs only when the false call returned true, and the result is true only if both
     * succeed. borderType -1, an unknown type or an invalid position returns false without calling
     * the vessel.
     */
    public boolean moveSelectBorder(int position, int borderType, float dx, float dy) {
        boolean changeSuccess = false;
        if (borderType == -1 || !isValidVesselIndex(position)) {
            return changeSuccess;
        }
        Vessel vessel = mVessels.get(position);
        // border type: 0 left, 1 top, 2 right, 3 bottom
        switch (borderType) {
            case 0:
                if (vessel.moveLeftBorder(dx, false) && vessel.moveLeftBorder(dx, true)) {
                    changeSuccess = true;
                }
                break;
            case 1:
                if (vessel.moveTopBorder(dy, false) && vessel.moveTopBorder(dy, true)) {
                    changeSuccess = true;
                }
                break;
            case 2:
                if (vessel.moveRightBorder(dx, false) && vessel.moveRightBorder(dx, true)) {
                    changeSuccess = true;
                }
                break;
            case 3:
                if (vessel.moveBottomBorder(dy, false) && vessel.moveBottomBorder(dy, true)) {
                    changeSuccess = true;
                }
                break;
            default:
                break;
        }
        return changeSuccess;
    }

    /**
     * Restores vessel state from StitchDeepCopy and then drops the snapshot. The background fields
     * are restored only by recoverLastBitmap, which must therefore run before this call, because
     * the snapshot is cleared here.
     */
    public void recoverData() {
        StitchDeepCopy.copyToOrigin(this);
        mTempBackgroundBitmap = null;
        clearDeepCloneTemp();
    }

    /**
     * With no saved bitmap the background falls back to colour drawing; otherwise the saved image
     * is shown and colour drawing is turned off. The type, path and blur are copied back in both
     * cases.
     */
    public void recoverLastBitmap() {
        if (mTempBackgroundBitmap == null) {
            mBackgroundBitmap = null;
            changeBackgroundDrawColor(true);
        } else {
            mBackgroundBitmap = mTempBackgroundBitmap;
            changeBackgroundDrawColor(false);
        }
        isNetBackground = tempNetBackground;
        backgroundOriginPath = mTempBackgroundOriginPath;
        mBackgroundBlur = mTempBackgroundBlur;
    }

    public void recoverOriginSelectPic() {
        Vessel vessel = getSelectVessel();
        if (vessel != null) {
            vessel.filter.recoverOriginSource();
        }
    }

    /**
     * With one vessel, requires mDisplayRect to be set through updateDisplayRect. With several
     * vessels, the narrowest and the shortest vessel, which may be different vessels, drive the
     * limit. An empty or null list leaves mMaxGap unchanged.
     */
    public void refreshMaxGap() {
        if (mVessels != null && mVessels.size() != 0) {
            if (mVessels.size() == 1) {
                Vessel vessel = mVessels.get(0);
                float intervalLeft = vessel.left - mDisplayRect.left;
                float intervalTop = vessel.top - mDisplayRect.top;
                float intervalRight = mDisplayRect.right - vessel.right;
                float intervalBottom = mDisplayRect.bottom - vessel.bottom;
                float limitIntervalWidth = MIN_RATIO * mDisplayRect.width();
                float limitIntervalHeight = MIN_RATIO * mDisplayRect.height();
                float restrictedIntervalWidth = (vessel.right - vessel.left) - limitIntervalWidth;
                float restrictedIntervalHeight = (vessel.bottom - vessel.top) - limitIntervalHeight;
                // Example: display rect 800x600 and vessel 700x500 give limits 100 and 75,
                // leftovers 600 and 425, factors 300 and 212.5; the smaller one wins, so mMaxGap =
                // 212.5 + mGap.
                float factorX = (restrictedIntervalWidth) / COORDINATE_LOSS;
                float factorY = (restrictedIntervalHeight) / COORDINATE_LOSS;
                if (factorX > factorY) {
                    mMaxGap = factorY + mGap;
                } else {
                    mMaxGap = factorX + mGap;
                }
            } else {
                float minVesselWidth = mVessels.get(0).width;
                float minVesselHeight = mVessels.get(0).height;
                Vessel minWidthVessel = mVessels.get(0);
                Vessel minHeightVessel = mVessels.get(0);
                for (Vessel vessel : this.mVessels) {
                    if (vessel.width < minVesselWidth) {
                        minWidthVessel = vessel;
                        minVesselWidth = vessel.width;
                    }
                    if (vessel.height < minVesselHeight) {
                        minHeightVessel = vessel;
                        minVesselHeight = vessel.height;
                    }
                }
                // Both minimum extents must exceed one eighth of the display by more than 5. If
                // not, the maximum gap is frozen at the current gap and progress is shown as full.
                boolean isCanBeSafeCut = minVesselWidth - MIN_RATIO * mDisplayWidth > 5 && minVesselHeight - MIN_RATIO * mDisplayHeight > 5;
                if (!isCanBeSafeCut) {
                    mMaxGap = mGap;
                    mLastBorderProgress = 100;
                } else {
                    float originMinWidth = minWidthVessel.getCurrentWidthWithoutGap(mDisplayWidth);
                    float originMinHeight = minHeightVessel.getCurrentHeightWithoutGap(mDisplayHeight);
                    STLog.i("origin width : " + originMinWidth + "origin height : " + originMinHeight);
                    // Example: display width 1000, width without gap 400 and originWidthFactor 1
                    // give (400 - 125) / 2 = 137.5. The smaller of the width and height results
                    // becomes the new maximum.
                    float safeWidth = (originMinWidth - MIN_RATIO * mDisplayWidth) / (minWidthVessel.originWidthFactor + 1);
                    float safeHeight = (originMinHeight - MIN_RATIO * mDisplayHeight) / (minHeightVessel.originHeightFactor + 1);
                    float safeGap = safeWidth < safeHeight ? safeWidth : safeHeight;
                    // The progress is computed against the new safe gap, which is then stored as
                    // mMaxGap.
                    if (safeGap != 0) {
                        // Example: mGap 27.5 against safeGap 137.5 gives progress 20.
                        mLastBorderProgress = (int) (mGap * 100 / safeGap);
                    } else {
                        mLastBorderProgress = 100;
                    }
                    mMaxGap = safeGap;
                    STLog.i("current max gap : " + mMaxGap + ",current gap :" + mGap);
                }
            }
        }
        // Logged on every call, including the empty-list case where nothing was recomputed.
        PELog.e("max gap = " + mMaxGap);
    }

    @Deprecated
    public void refreshMaxGap1() {
        if (mVessels == null || mVessels.size() == 0) {
            return;
        }
        // This older variant uses the raw minimum width and height, not the per-vessel size
        // without the gap.
        float minVesselWidth = mVessels.get(0).width;
        float minVesselHeight = mVessels.get(0).height;
        for (Vessel value : mVessels) {
            if (value.width < minVesselWidth) {
                minVesselWidth = value.width;
            }
            if (value.height < minVesselHeight) {
                minVesselHeight = value.height;
            }
        }

        // keep a margin of 10% of the display size
        float vesselWidthChange = (minVesselWidth + mGap) / mDisplayWidth;
        float vesselHeightChange = (minVesselHeight + mGap) / mDisplayHeight;
        // Example: minimum width 380, gap 20 and display 1000 give 0.4 - 0.1 = 0.3, so
        // safeGapInWidth = 0.3 * 1000 / 1.3 ≈ 230.8.
        vesselWidthChange -= 0.1f;
        vesselHeightChange -= 0.1f;
        if (vesselWidthChange <= 0 || vesselHeightChange <= 0) {
            mMaxGap = 0;
        } else {
            float safeGapInWidth = vesselWidthChange * mDisplayWidth / (vesselWidthChange + 1);
            float safeGapInHeight = vesselHeightChange * mDisplayHeight / (vesselHeightChange + 1);
            float safeGap = safeGapInWidth < safeGapInHeight ? safeGapInWidth : safeGapInHeight;
            if (safeGap != 0) {
                // Rescales progress from the old maximum to the new one. When the old absolute gap
                // (progress times old max) is below the new safe gap and progress is non-zero, it
                // becomes 1; otherwise it is progress * oldMax / safeGap.
                mLastBorderProgress = mLastBorderProgress != 0 && mLastBorderProgress * mMaxGap < safeGap
                        ? 1 : (int) (mLastBorderProgress * mMaxGap / safeGap);
            } else {
                mLastBorderProgress = 100;
            }
            mMaxGap = safeGap;
            STLog.i("current max gap : " + mMaxGap + ",current gap :" + mGap);
        }
    }

    @Deprecated
    public void refreshMaxGap2() {
        if (mVessels == null || mVessels.size() == 0) {
            return;
        }
        float minVesselWidth = mVessels.get(0).width;
        float minVesselHeight = mVessels.get(0).height;
        Vessel minWidthVessel = mVessels.get(0);
        Vessel minHeightVessel = mVessels.get(0);
        for (Vessel vessel : this.mVessels) {
            if (vessel.width < minVesselWidth) {
                minWidthVessel = vessel;
                minVesselWidth = vessel.width;
            }
            if (vessel.height < minVesselHeight) {
                minHeightVessel = vessel;
                minVesselHeight = vessel.height;
            }
        }
        // Uses a 10% margin with no slack, and on failure sets mMaxGap to 0 rather than keeping
        // the current gap as refreshMaxGap does.
        boolean isCanBeSafeCut = minVesselWidth - 0.1f * mDisplayWidth > 0 && minVesselHeight - 0.1f *
                mDisplayHeight > 0;
        if (!isCanBeSafeCut) {
            mMaxGap = 0;
            mLastBorderProgress = 100;
            return;
        }
        float originMinWidth = minWidthVessel.getCurrentWidthWithoutGap(mDisplayWidth);
        float originMinHeight = minHeightVessel.getCurrentHeightWithoutGap(mDisplayHeight);
        // Example: width without gap 400 and display 1000 give (400000 - 100000) / 1400 ≈ 214.3.
        float safeWidth = (originMinWidth * mDisplayWidth - 0.1f * mDisplayWidth * mDisplayWidth) / (originMinWidth + mDisplayWidth);
        float safeHeight = (originMinHeight * mDisplayHeight - 0.1f * mDisplayHeight * mDisplayHeight) / (originMinHeight + mDisplayHeight);
        float safeGap = safeWidth < safeHeight ? safeWidth : safeHeight;
        if (safeGap != 0) {
            mLastBorderProgress = mLastBorderProgress != 0 && mLastBorderProgress * mMaxGap < safeGap
                    ? 1 : (int) (mLastBorderProgress * mMaxGap / safeGap);
        } else {
            mLastBorderProgress = 100;
        }
        mMaxGap = safeGap;
        STLog.i("current max gap : " + mMaxGap + ",current gap :" + mGap);
    }

    /**
     * Vessels release their listeners and recycle their sources first. Gap and radius go to 0
     * through the update methods while mMaxGap still holds its old value, then every setting
     * returns to its field default. Source bitmaps that are still live are recycled, a running
     * filter task is cancelled, and the DrawingUtil cache is cleared.
     */
    public void release() {
        if (mVessels != null && mVessels.size() != 0) {
            for (Vessel vessel : mVessels) {
                vessel.releaseListener();
                vessel.recycleSource();
            }
        }
        updateRadius(0f);
        updateGap(0f);
        mMaxGap = 0f;
        mMinWidth = 0;
        mMinHeight = 0;
        mDisplayWidth = 0;
        mDisplayHeight = 0;
        mLastGradualnessProgress = 20;
        mLastRadiusProgress = 0;
        mLastBorderProgress = 20;
        needBorder = false;
        mGradualnessWidth = 20f;
        mSaveScaleFactor = 0f;
        colorBackground = true;
        isNetBackground = false;
        clearDeepCloneTemp();
        if (mSource != null && mSource.size() != 0) {
            for (Bitmap bitmap : mSource) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        if (mFilterTask != null && !mFilterTask.isCancelled()) {
            mFilterTask.cancel(true);
        }
        mFilterTask = null;
        mBackgroundBitmap = null;
        mTempBackgroundBitmap = null;
        tempNetBackground = false;
        isNetBackground = false;
        mTempBackgroundOriginPath = null;
        backgroundOriginPath = null;
        mTempBackgroundBlur = 50f;
        mBackgroundBlur = 50f;
        isTouchEnable = true;
        DrawingUtil.clearCache();
        STLog.e("stitch helper release success");
    }

    /**
     * The radius is scaled from the fixed 100 maximum and the gap from the current mMaxGap, so
     * refreshMaxGap should run first. Example: gapPercent 20 with mMaxGap 137.5 gives 27.5. This
     * writes mGap directly without updateGap's clamp.
     */
    public void resetDefaultGapAndRadiusWithPercent(int gapPercent, int radiusPercent) {
        mRadius = getMaxRadius() * radiusPercent / 100f;
        mGap = getMaxGap() * gapPercent / 100f;
    }

    public void rotateSelectPic() {
        dispatchSelectTransformerOrder(Transformer.Order.ROTATE);
    }

    public void setBorderVisible(boolean borderVisible) {
        needBorder = borderVisible;
    }

    /**
     * The width is stored even when there are no vessels; each vessel receives a fifth of it, so
     * 20 becomes 4.
     */
    public void setGradualnessWidth(float width) {
        mGradualnessWidth = width;
        if (mVessels == null || mVessels.size() == 0) {
            return;
        }
        for (Vessel vessel : mVessels) {
            vessel.setNoRadiusPath(false, width / 5);
        }
    }

    void setMaxGap(float maxGap) {
        mMaxGap = maxGap;
    }

    public void setSaveScaleFactor(float saveScaleFactor) {
        mSaveScaleFactor = saveScaleFactor;
    }

    /**
     * Copies the elements into the helper's own list, which is created on first use. A null or
     * empty argument keeps the previous contents.
     */
    public void setSource(ArrayList<Bitmap> source) {
        if (mSource == null) {
            mSource = new ArrayList<>();
        }
        if (notEmptyList(source)) {
            mSource.clear();
            mSource.addAll(source);
        }
    }

    void setVesselSize(int size) {
        mSize = size;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show up here, and syncs mSize; null
     * is ignored.
     */
    public void setVessels(ArrayList<Vessel> vessels) {
        if (vessels != null) {
            mVessels = vessels;
            mSize = vessels.size();
        }
    }

    /**
     * A null bitmap is ignored, so this cannot clear the background; recoverLastBitmap with no
     * saved bitmap does that.
     */
    public void updateBackgroundBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            mBackgroundBitmap = bitmap;
        }
    }

    public void updateBackgroundBlur(float blur) {
        mBackgroundBlur = blur;
    }

    public void updateBackgroundOriginPath(String backgroundOriginPath) {
        this.backgroundOriginPath = backgroundOriginPath;
    }

    public void updateBackgroundType(boolean net) {
        this.isNetBackground = net;
    }

    public void updateBorderProgress(int progress) {
        mLastBorderProgress = progress;
    }

    /**
     * Negative sizes are rejected as a pair, while zero is accepted.
     */
    public void updateCurrentDisplaySize(float currentWidth, float currentHeight) {
        if (currentWidth < 0 || currentHeight < 0) {
            return;
        }
        mDisplayWidth = currentWidth;
        mDisplayHeight = currentHeight;
    }

    /**
     * Returns true only when the gap was clamped. Example: with mMaxGap 100, a gap of 150 or 100
     * sets mGap to 100 and returns true, 40 sets 40 and returns false, and -3 leaves mGap
     * unchanged and returns false.
     */
    public boolean updateGap(float gap) {
        boolean change = false;
        if (gap >= mMaxGap) {
            mGap = mMaxGap;
            change = true;
        } else if (isValidFloat(gap)) {
            mGap = gap;
        }
        return change;
    }

    public void updateDisplayRect(RectF rectF) {
        this.mDisplayRect = rectF;
    }

    public void updateGradualnessProgress(int progress) {
        mLastGradualnessProgress = progress;
    }

    public void updateMinHeight(float minHeight) {
        if (isValidFloat(minHeight)) {
            mMinHeight = minHeight;
        }
    }

    public void updateMinWidth(float minWidth) {
        if (isValidFloat(minWidth)) {
            mMinWidth = minWidth;
        }
    }

    public void updateMoveBorderMode(boolean mode) {
        this.needClickToMoveBorder = mode;
    }

    public void updateRadius(float radius) {
        if (isValidFloat(radius)) {
            mRadius = radius;
        }
    }

    public void updateRadiusProgress(int progress) {
        mLastRadiusProgress = progress;
    }

    /**
     * Commits the current background as the snapshot and switches to image drawing, even if no
     * background bitmap is set.
     */
    public void updateTempBitmap() {
        mTempBackgroundBitmap = mBackgroundBitmap;
        tempNetBackground = isNetBackground;
        mTempBackgroundOriginPath = backgroundOriginPath;
        mTempBackgroundBlur = mBackgroundBlur;

        changeBackgroundDrawColor(false);
    }

    /**
     * Rejects negatives; NaN also fails the comparison and is rejected, while zero passes.
     */
    private boolean isValidFloat(float value) {
        return value >= 0;
    }

    /**
     * Fixed upper bound used by resetDefaultGapAndRadiusWithPercent to turn a percentage into a
     * radius.
     */
    public float getMaxRadius() {
        return 100f;
    }
}
