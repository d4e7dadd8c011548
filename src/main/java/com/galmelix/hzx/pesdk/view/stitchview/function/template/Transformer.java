/*
 * Tracks and performs the rotation and mirroring of one Vessel's image. dispatchTargetOrder sends
 * each order to a handler. The handler updates orientation or the flip flags, then transforms the
 * current source and the backup bitmap together and hands both back through
 * resetBaseConfigAsChange. TemplateHelper is given the new source. The flip flags are kept in the
 * image's unrotated frame so Saver can replay them before rotation.
 */
package com.galmelix.hzx.pesdk.view.stitchview.function.template;

import android.graphics.Bitmap;

import com.galmelix.hzx.pesdk.view.stitchview.utils.TemplateHelper;
import com.galmelix.hzx.pesdk.view.stitchview.utils.bitmap.BitmapUtils;

public class Transformer {

    private Vessel vessel ;

    /**
     * Copied by deepCopy and kept by resetExceptBackupAndOriginIndex.
     */
    public int originIndex;

    // 默认旋转角度是0
    Orientation orientation = Orientation.NUM_0;

    // 镜像在未达到旋转角度前的默认真实方向
    boolean realHorizontalFlip = false ;

    boolean realVerticalFlip = false ;

    private Bitmap backup ;

    public Transformer(Vessel vessel) {
        this.vessel = vessel ;
    }

    /**
     * 在更改vessel中bitmap时进行backup，表示原始图
     */
    void backupSource(Bitmap backup) {
        // A null backup is ignored, so the previous backup stays in place.
        if (backup != null) {
            this.backup = backup ;
        }
    }

    public Bitmap getBackupSource() {
        return this.backup ;
    }

    /**
     * Shares the backup bitmap reference; a null argument changes nothing.
     */
    public void deepCopy(Transformer transformer) {
        if(transformer != null) {
            this.orientation = transformer.orientation ;
            this.backup = transformer.backup ;
            this.realHorizontalFlip = transformer.realHorizontalFlip ;
            this.realVerticalFlip = transformer.realVerticalFlip ;
            this.originIndex = transformer.originIndex ;
        }
    }

    /**
     * 用目标bitmap替换vessel的图源
     */
    public void changeVesselSourceWithTarget(Bitmap inBitmap) {
        if (inBitmap != null) {
            // The new bitmap becomes both the source and the backup, so later flips, rotations and
            // restores start from it.
            vessel.resetBaseConfigAsChange(inBitmap, inBitmap);
            TemplateHelper.getInstance().changeSource(vessel.index, inBitmap);
        }
    }

    /**
     * Only state is reset; the bitmaps already transformed are left as they are.
     */
    void resetExceptBackupAndOriginIndex() {
        this.orientation = Orientation.NUM_0 ;
        this.realHorizontalFlip = false ;
        this.realVerticalFlip = false ;
    }

    public void dispatchTargetOrder(Order order) {
        switch (order) {
            case ROTATE:
                handleRotateOrder();
                break ;
            case FLIP_HORIZONTAL:
                handleFlipOrder(0);
                break ;
            case FLIP_VERTICAL:
                handleFlipOrder(1);
                break ;
        }
    }

    private void handleFlipOrder(int direction) {
        // 镜像翻转

        // 处理方向,如果方向与显示方向一致，则修改水平反转参数，否则修改垂直反转参数
        if (direction == 0) {
            // 水平方向
            if (orientation== Orientation.NUM_0 || orientation == Orientation.NUM_180) {
                // At 90 or 270 the screen's horizontal axis is the unrotated image's vertical
                // axis; for example, a horizontal flip at NUM_90 toggles realVerticalFlip.
                realHorizontalFlip ^= true ;
            } else {
                realVerticalFlip ^= true ;
            }
        } else {
            // 垂直方向
            if (orientation == Orientation.NUM_0 || orientation == Orientation.NUM_180) {
                realVerticalFlip ^= true ;
            } else {
                realHorizontalFlip ^= true ;
            }
        }
        // The bitmap itself is flipped along the screen axis given, because the source is already
        // drawn rotated.
        realFlipVesselSource(direction);
    }

    private void realFlipVesselSource(int direction) {
        float xScale = -1 ;
        float yScale = 1 ;
        if (direction != 0) {
            xScale = 1 ;
            yScale = -1 ;
        }

        Bitmap vesselBitmap = BitmapUtils.flipAndScaleBitmap(vessel.source, xScale , yScale);
        Bitmap vesselBackup = BitmapUtils.flipAndScaleBitmap(backup, xScale, yScale);
        // The vessel is updated only when both the source and the backup were flipped.
        if (vesselBitmap != null && vesselBackup != null) {
            vessel.resetBaseConfigAsChange(vesselBitmap, vesselBackup);
            TemplateHelper.getInstance().changeSource(vessel.index, vesselBitmap);
            vessel.invalidate();
        }
    }

    private void handleRotateOrder() {
        switch (orientation) {
            case NUM_0:
                orientation = Orientation.NUM_90 ;
                break ;
            case NUM_90:
                orientation = Orientation.NUM_180 ;
                break ;
            case NUM_180:
                orientation = Orientation.NUM_270 ;
                break ;
            case NUM_270:
                orientation = Orientation.NUM_0 ;
                break ;
        }
        // Each order adds 90 degrees to the current source instead of turning it to an absolute
        // angle; four orders bring the orientation back to NUM_0.
        realRotateVesselSource(vessel.source);
    }

    private void realRotateVesselSource(Bitmap vesselBitmap) {
        if (vesselBitmap != null) {
            Bitmap vesselBitmap1 = BitmapUtils.rotateBitmap(vesselBitmap, 90f);
            // The backup is rotated along with the source, so restoring the original keeps the
            // current orientation.
            Bitmap vesselBackup = BitmapUtils.rotateBitmap(backup, 90f);
            if (vesselBitmap1 != null && vesselBackup != null) {
                vessel.resetBaseConfigAsChange(vesselBitmap1, vesselBackup);
                TemplateHelper.getInstance().changeSource(vessel.index, vesselBitmap1);
                vessel.invalidate();
            }
        }
    }

    public enum Orientation {
        NUM_0,
        NUM_90 ,
        NUM_180,
        NUM_270,
    }

    public enum Order {
        ROTATE,
        FLIP_HORIZONTAL,
        FLIP_VERTICAL,
    }
}
