/*
 * A TextView that shares touch scrolling with its parent. A press claims the gesture by stopping
 * the parent from intercepting. Each move keeps that claim only while vertical travel since the
 * press is greater than horizontal travel; otherwise it releases the claim so the parent can take
 * horizontal drags. downX and downY hold the press point that every later move and release is
 * measured against.
 */
package com.galmelix.art.cms.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import unnamed.Logger;

public class SelfTextView extends AppCompatTextView {

    private float downX = 0;
    private float downY = 0;

    public SelfTextView(Context context) {
        super(context);
    }

    /**
     * @return true 消耗并结束本次事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        int action = ev.getAction() ;
        switch (action){
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX() ;
                downY = ev.getY() ;

                // Set on the press so the parent cannot take over the gesture before any move has
                // been compared.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                return super.onTouchEvent(ev);

            case MotionEvent.ACTION_MOVE:
                float moveY = ev.getY();
                float moveX = ev.getX();
                float distanceY = Math.abs(moveY - downY);
                float distanceX = Math.abs(moveX - downX);
                Logger.tagged().d("touch test", "self   distanceY  " + distanceY + "   distanceX  " + distanceX);
                // Example: a move 3 px right and 10 px down of the press gives distanceY 10 >
                // distanceX 3, so the text keeps the gesture; 10 px right and 3 px down releases
                // it to the parent.
                if(distanceY > distanceX) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    return super.onTouchEvent(ev);
                }
                this.getParent().requestDisallowInterceptTouchEvent(false);
                return super.onTouchEvent(ev);

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                float upY = ev.getY() ;
                float upX = ev.getX() ;
                float upDistanceY = Math.abs(upY - downY);
                float upDistanceX = Math.abs(upX - downX);

                // An up after more than 5 px of vertical travel is handed to the TextView as a
                // cancel, so it does not count as a click.
                if(upDistanceY>5) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    // The action is restored on the same event object after the cancel, so code
                    // that reads the event afterwards sees the real action.
                    ev.setAction(action);
                    return true;
                }
                // A release within 5 px vertically lets the parent intercept again, then falls
                // through to normal TextView handling so it can still register as a click.
                this.getParent().requestDisallowInterceptTouchEvent(false);
        }

        return super.onTouchEvent(ev) ;
    }

    public SelfTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    public SelfTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
