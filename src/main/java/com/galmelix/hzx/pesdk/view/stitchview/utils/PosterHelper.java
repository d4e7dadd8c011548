/*
 * A process-wide singleton that holds the poster layout's shared state: the list of Receptacle
 * slots, the display rectangle, a touch flag and a background path. Most methods address slots by
 * their position in that list. They flag a swap target, hit-test a point, exchange two slots'
 * images and edit settings, and track the selected and single-clicked slot. getReceptacles hands
 * out the stored list itself, so callers and this helper work on one list. release resets
 * everything for the next poster.
 */
package com.galmelix.hzx.pesdk.view.stitchview.utils;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.galmelix.hzx.pesdk.core.utils.STLog;
import com.galmelix.hzx.pesdk.view.stitchview.function.poster.Receptacle;
import com.galmelix.hzx.pesdk.view.stitchview.function.poster.Rotation;

import java.util.ArrayList;

public final class PosterHelper {

    /**
     * Created on first use by getInstance and never cleared, so the instance outlives any single
     * poster.
     */
    private static PosterHelper mHelper;
    /**
     * Starts empty, but setReceptacles can store null, which is why nearly every method checks for
     * null before iterating.
     */
    private ArrayList<Receptacle> mReceptacles = new ArrayList<>();
    private RectF mDisplayRect;

    /**
     * Defaults to true, and release puts it back to true.
     */
    private boolean mTouchState = true;

    private String mBackgroundPath;

    /**
     * Empties the current list in place rather than replacing it, so any caller still holding the
     * list from getReceptacles sees it become empty.
     */
    public void release() {
        if (mReceptacles != null) mReceptacles.clear();
        this.mDisplayRect = null;
        mTouchState = true;
        mBackgroundPath=null;
    }

    private PosterHelper() {

    }

    /**
     * The second null check inside the lock means that when two threads race past the first check,
     * only the one that enters the lock first creates the instance.
     */
    public static PosterHelper getInstance() {
        if (mHelper == null) {
            synchronized (PosterHelper.class) {
                if (mHelper == null)
                    mHelper = new PosterHelper();
            }
        }
        return mHelper;
    }


    public void updatePosterDisplayRect(RectF rect) {
        this.mDisplayRect = rect;
    }

    public RectF getPosterDisplayRect() {
        return this.mDisplayRect;
    }

    public void setReceptacles(ArrayList<Receptacle> receptacles) {
        this.mReceptacles = receptacles;
    }

    public ArrayList<Receptacle> getReceptacles() {
        return mReceptacles;
    }

    public void setTouchState(boolean state) {
        mTouchState = state;
    }

    public boolean getTouchState() {
        return mTouchState;
    }

    private boolean isValid(int index) {
        // A null list counts as invalid, so callers that use only this check still stay off a null
        // list.
        return mReceptacles != null && index >= 0 && index < mReceptacles.size();
    }

    /**
     * Sets the change flag on exactly the slot at this position and clears it on every other slot.
     * An out-of-range index leaves all flags as they were.
     */
    public void chooseChangeReceptacle(int index) {
        if (mReceptacles == null) return;
        if (isValid(index)) {
            int size = mReceptacles.size();
            for (int i = 0; i < size; i++) {
                mReceptacles.get(i).isChangeVessel = i == index;
            }
        }
    }

    /**
     * Returns the list position of the first slot containing the point, unless that slot is the
     * one at index. In that case it returns -1 at once without checking later slots. For example,
     * with index 2 and a point inside slot 0 only, slot 0 is flagged and 0 is returned. The flag
     * is only ever set here, so earlier flags remain until clearChangeVessel.
     */
    public int getChangeReceptacleIndex(int index, float x, float y) {
        if (mReceptacles == null || mReceptacles.size() == 0)
            return -1;
        int size = mReceptacles.size();
        for (int i = 0; i < size; i++) {
            Receptacle answer = mReceptacles.get(i);
            if (answer.contains(x, y)) {
                if (i == index)
                    return -1;
                else {
                    answer.isChangeVessel = true;
                    return i;
                }
            }
        }
        return -1;
    }

    public void clearChangeVessel() {
        if (mReceptacles == null) return;
        for (Receptacle vessel : mReceptacles) {
            vessel.isChangeVessel = false;
        }
    }

    /**
     * Both positions must be in range, or only a warning is logged. Edit settings are exchanged
     * first, then the bitmaps.
     */
    public void changeTwoReceptacle(int from, int to) {
        if (mReceptacles == null) {
            STLog.d("Receptacle list is null,can't change");
            return;
        }
        if (isValid(from) && isValid(to)) {
            Receptacle originalReceptacle = mReceptacles.get(from);
            Receptacle targetReceptacle = mReceptacles.get(to);

            Bitmap srcOrigin = originalReceptacle.source;
            Bitmap srcCurrent = originalReceptacle.current;

            changeVesselsTransformAndFilter(originalReceptacle, targetReceptacle);

            originalReceptacle.changeSource(targetReceptacle.source, targetReceptacle.current, false);
            targetReceptacle.changeSource(srcOrigin, srcCurrent, false);
        } else {
            STLog.w("Vessel index is not valid");
        }
    }

    /**
     * Swaps eight fields one by one, so each slot keeps its own place in the layout but takes over
     * the other's image index, filter flags, flips, rotation, lookup table and netId. The lut
     * array reference is exchanged, not copied.
     */
    private void changeVesselsTransformAndFilter(Receptacle receptacle, Receptacle target) {
        if (receptacle == null || target == null) return;
        int index = receptacle.sourceIndex;
        boolean isFilter = receptacle.isFilter;
        boolean isNativeFilter = receptacle.isNativeFilter;
        boolean isFlipV = receptacle.isVerticalFlip;
        boolean isFlipH = receptacle.isHorizontalFlip;
        Rotation degrees = receptacle.rotation;
        byte[] netLut = receptacle.lut;
        String netId = receptacle.netId;

        receptacle.sourceIndex = target.sourceIndex;
        receptacle.isFilter = target.isFilter;
        receptacle.isNativeFilter = target.isNativeFilter;
        receptacle.isVerticalFlip = target.isVerticalFlip;
        receptacle.isHorizontalFlip = target.isHorizontalFlip;
        receptacle.rotation = target.rotation;
        receptacle.lut = target.lut;
        receptacle.netId = target.netId;

        target.sourceIndex = index;
        target.isFilter = isFilter;
        target.isNativeFilter = isNativeFilter;
        target.isVerticalFlip = isFlipV;
        target.isHorizontalFlip = isFlipH;
        target.rotation = degrees;
        target.lut = netLut;
        target.netId = netId;
    }

    /**
     * Does not clear other slots. Call clearSelectState first when only one slot should end up
     * selected.
     */
    public void changeSelectPosition(int index) {
        if (isValid(index)) {
            mReceptacles.get(index).setSelect(true);
        }
    }

    public void clearSelectState() {
        if (mReceptacles != null) {
            for (Receptacle receptacle : mReceptacles) {
                receptacle.setSelect(false);
            }
        }
    }

    public Receptacle getSelectReceptacle() {
        if (mReceptacles != null && mReceptacles.size() != 0) {
            for (Receptacle receptacle : mReceptacles) {
                if (receptacle.isSelect())
                    return receptacle;
            }
        }
        return null;
    }

    /**
     * Returns the clicked slot's sourceIndex, not its list position. It also returns 0 when no
     * slot is clicked, so that case looks the same as a clicked slot whose sourceIndex is 0.
     */
    public int getSingleClickReceptacleIndex() {
        if (mReceptacles != null && mReceptacles.size() != 0) {
            for (Receptacle receptacle : mReceptacles) {
                if (receptacle.isSingleClick())
                    return receptacle.sourceIndex;
            }
        }
        return 0;
    }

    public void clearDrawMoveState() {
        if (mReceptacles == null) return;
        for (Receptacle vessel : mReceptacles) {
            vessel.isDrawMovePic = false;
        }
    }

    public void clearSingleClickState() {
        if (mReceptacles != null) {
            for (Receptacle receptacle : mReceptacles) {
                receptacle.setSingleClick(false);
            }
        }
    }

    /**
     * Matches on each slot's index field rather than its list position. Every slot with that value
     * gets the given state, and all others are cleared.
     */
    public void changeTargetSingleClickState(int index, boolean state) {
        if (mReceptacles != null) {
            for (Receptacle receptacle : mReceptacles) {
                if (receptacle.index == index) {
                    receptacle.setSingleClick(state);
                } else {
                    receptacle.setSingleClick(false);
                }
            }
        }
    }

    /**
     * Returns the first single-clicked slot in list order, or null when none is clicked or the
     * list is empty.
     */
    public Receptacle getSingleClickReceptacle() {
        if (mReceptacles != null && mReceptacles.size() != 0) {
            for (Receptacle receptacle : mReceptacles) {
                if (receptacle.isSingleClick())
                    return receptacle;
            }
        }
        return null;
    }

    public void setBackgroundPath(String path) {
        mBackgroundPath = path;
    }

    public String getBackgroundPath() {
        return mBackgroundPath;
    }

}
