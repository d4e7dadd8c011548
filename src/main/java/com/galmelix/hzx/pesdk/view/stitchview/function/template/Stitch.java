/*
 * Handles touch for one Vessel in a stitched template. handleEvent sends down, move and up/cancel
 * to handlers that share the start point, the last consumed point, borderState and isScaleAction.
 * A press decides whether the touch grabs a border. A move then drags that border through
 * TemplateHelper, or pans the image and marks another vessel under the finger as a swap target. On
 * release, a tap with no movement toggles selection, a drag over another vessel swaps the two, and
 * otherwise the picture is checked and moved. The pinch callbacks zoom the vessel, and
 * isScaleAction blocks panning and swapping for the rest of the gesture.
 */
package com.galmelix.hzx.pesdk.view.stitchview.function.template;

import android.view.MotionEvent;

import com.galmelix.hzx.pesdk.core.utils.PELog;
import com.galmelix.hzx.pesdk.core.utils.STLog;
import com.galmelix.hzx.pesdk.view.stitchview.function.ScaleGestureDetector;
import com.galmelix.hzx.pesdk.view.stitchview.listener.ScaleGestureListener;
import com.galmelix.hzx.pesdk.view.stitchview.utils.TemplateHelper;

public class Stitch implements ScaleGestureListener {

    private Vessel vessel ;

    /**
     * Position of the press, compared exactly on release to tell a tap from a drag.
     */
    private float downX, downY;

    private float currentX, currentY;

    /**
     * Last position whose movement has been applied; move deltas are measured from here.
     */
    private float oldX, oldY;

    /**
     * -1 means no border is grabbed; any other value comes from getBorderEnableState and is passed
     * on to moveSelectBorder.
     */
    private int borderState;

    private boolean isScaleAction = false ;

    private boolean isMoveBorder = false ;

    Stitch(Vessel vessel) {
        borderState = -1;
        this.vessel = vessel ;
    }

    private void handleDownEvent(MotionEvent event) {
        vessel.updateSelectState(true);
        currentX = event.getX();
        oldX = currentX ;
        downX = currentX ;
        currentY = event.getY();
        oldY = currentY;
        downY = currentY ;
        STLog.i("action：ACTION_DOWN，index:"+vessel.index+"receive event，coordinate X：" + currentX + ",coordinate Y：" + currentY);
        // The border is first tested on this vessel. In click-to-move-border mode it is replaced
        // by the selected vessel's border state, and becomes -1 when nothing is selected, so
        // borders move only after a vessel has been chosen.
        borderState = vessel.getBorderEnableState(currentX, currentY);
        if (TemplateHelper.getInstance().isNeedClickToMoveBorder()) {
            if (TemplateHelper.getInstance().getSelectVessel() == null) {
                borderState = -1 ;
            } else {
                borderState = TemplateHelper.getInstance().getSelectVessel().getBorderEnableState(currentX, currentY);
            }
        }
        vessel.invalidate();
    }

    private void handleMoveEvent(MotionEvent event) {
        currentX = event.getX();
        currentY = event.getY();
        float deltaX = currentX - oldX ;
        float deltaY = currentY - oldY ;

        int changeIndex = TemplateHelper.getInstance().getChangeVesselIndex(vessel.index , currentX , currentY) ;
        // A swap target is offered only while panning, not while pinching or dragging a border.
        if (changeIndex != -1 && (!isScaleAction) && borderState == -1) {
            TemplateHelper.getInstance().chooseChangeVessel(changeIndex);
            vessel.isDrawMovePic = true ;
        } else {
            TemplateHelper.getInstance().clearChangeVessel();
        }
        // Called on every move, before the pan or border branch, with the raw finger position.
        vessel.resetTopMatrix(currentX , currentY);

        if (!isScaleAction) {
            if (borderState == -1) {
                PELog.e("move delta x or y = " + deltaX + " , " + deltaY);
                vessel.translateXY(deltaX , deltaY);

                // The reference point advances only after the delta is applied, so each move
                // translates by the step since the last one.
                oldX = currentX ;
                oldY = currentY ;
            } else {
                STLog.i("图片" + vessel.index + "选择边框：" + borderState);
                // When the border refuses a move, oldX/oldY stay put and the delta builds up. For
                // example, a refused 5 px step followed by 3 px more is retried as 8 px from the
                // same point.
                boolean moveResult = TemplateHelper.getInstance().moveSelectBorder(vessel.index,borderState,deltaX,deltaY);
                if (moveResult) {
                    oldX = currentX ;
                    oldY = currentY ;
                    isMoveBorder = true ;
                    vessel.notifyMoveBorder();
                } else {
                    STLog.i("到边了，不能压缩了");
                }
            }
        }
        STLog.i("action：ACTION_MOVE，index:"+vessel.index+"receive event，coordinate X：" + currentX + ",coordinate Y：" + currentY);
    }

    private void handleUpAndCancelEvent(MotionEvent event) {

        if (vessel != null) {
            vessel.updateSelectState(false);
            if (vessel.isDrawMovePic) {
                vessel.resetBaseTranslateXY();
            }
            vessel.isDrawMovePic = false ;
        }
        currentX = event.getX();
        currentY = event.getY();
        TemplateHelper.getInstance().clearChangeVessel();
        // Uses exact float equality, so any movement at all between down and up counts as a drag.
        if (currentX == downX && currentY == downY) {
            // Tapping an unselected vessel clears the old selection and selects this one; tapping
            // the selected vessel clears the selection.
            if (!vessel.isSingleClick) {
                TemplateHelper.getInstance().clearSingleClickVessel();
                TemplateHelper.getInstance().chooseSingleClickVessel(vessel.index);
                vessel.updateClickState(vessel.index);
            } else {
                TemplateHelper.getInstance().clearSingleClickVessel();
                vessel.updateClickState(-1);
            }
        } else {
            // Swapping or repositioning happens only for a plain pan; border drags and pinches
            // skip it.
            if (borderState == -1) {
                if (!isScaleAction) {
                    int result = TemplateHelper.getInstance().getChangeVesselIndex(vessel.index , currentX , currentY);
                    if (result != -1) {
                        TemplateHelper.getInstance().changeTwoVessel(vessel.index, result);
                        vessel.notifySwapTwoVessels();
                    } else {
                        if (vessel != null) {
                            vessel.checkAndMovePicture();
                        }
                    }
                }
            }
            TemplateHelper.getInstance().clearChangeVessel();
        }
        // Per-gesture state is reset on up and on cancel, so the next press starts clean.
        isScaleAction = false ;
        isMoveBorder = false ;
        borderState = -1;

        vessel.invalidate();
        STLog.i("action：ACTION_UP，index:"+vessel.index+"receive event，coordinate X：" + currentX + ",coordinate Y：" + currentY);
    }

    boolean handleEvent (MotionEvent ev) {
        // Masking strips the pointer index bits, so a second finger's down or up matches the
        // POINTER cases whichever finger it is.
        int pointId = ev.getAction() & MotionEvent.ACTION_MASK ;
        switch (pointId) {
            case MotionEvent.ACTION_DOWN:
                handleDownEvent(ev);
                break ;
            case MotionEvent.ACTION_MOVE:
                handleMoveEvent(ev);
                break ;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                handleUpAndCancelEvent(ev);
                break ;
            case MotionEvent.ACTION_POINTER_DOWN:
                currentX = ev.getX();
                currentY = ev.getY();
                STLog.i("action：ACTION_POINTER_DOWN，index:"+vessel.index+"receive event，coordinate X：" + currentX + ",coordinate Y：" + currentY);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                currentX = ev.getX();
                currentY = ev.getY();
                STLog.i("action：ACTION_POINTER_UP，index:"+vessel.index+"receive event，coordinate X：" + currentX + ",coordinate Y：" + currentY);
                break;
            case MotionEvent.ACTION_HOVER_MOVE:
            case MotionEvent.ACTION_OUTSIDE:
                // Every action returns true, so this vessel keeps receiving the rest of the
                // gesture.
                return true ;
            default:
                return true ;
        }
        return true ;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {

        float factor = detector.getScaleFactor();
        // Amplifies each pinch step: 0.9 becomes 0.882 and 1.1 becomes 1.122, while exactly 1 is
        // left unchanged.
        if (factor < 1f) {
            factor *= 0.98f;
        } else if (factor > 1f) {
            factor *= 1.02f ;
        }
        float centerX = detector.getFocusX();
        float centerY = detector.getFocusY();
        if (vessel != null) {
            vessel.scaleXY(factor , centerX , centerY);
        }
        PELog.e("factor="+factor +",center x= " + centerX + ",center y= "+centerY);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Stays true until up or cancel, not onScaleEnd, so the finger left after a pinch does not
        // pan or swap.
        isScaleAction = true;
        return true;
    }

    @Override
    public boolean onScaleEnd(ScaleGestureDetector detector) {
        if (vessel != null) {
            // After a pinch, the vessel applies its minimum displayed size based on the display
            // width.
            vessel.adjustDisplayBitmapMinSize(TemplateHelper.getInstance().getDisplayWidth());
        }
        return true;
    }
}
