/*
 * A vertical wheel picker that draws a list of strings around a centre slot and scales and fades
 * each one by its distance from the middle. Dragging adds to scrollOffset, and whenever the offset
 * passes half a slot the list is rotated by one, so the selected index stays put while the content
 * moves. On release a Timer task posts a message every 10 ms to scrollHandler, which eases the
 * offset back to zero on the view's thread and then reports the centre item. onMeasure must run
 * before drawing, because the slot sizes come from the view height.
 */
package com.galmelix.art.cms.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galmelix.art.cms.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({"HandlerLeak", "ClickableViewAccessibility"})
public class PickerScrollView extends View {

    public interface OnSelectListener {
        void onSelect(String text, int selectedIndex);
    }

    // Handles messages on the looper of the thread that created the view; each tick moves
    // scrollOffset 2 px toward zero, e.g. 7 becomes 5, 3, 1 and then 0, and at that point the task
    // is cancelled and the listener is told.
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (Math.abs(scrollOffset) < 2f) {
                scrollOffset = 0;
                // The null check makes the select callback fire only once, on the tick that stops
                // the task.
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else {
                // scroll by step
                scrollOffset = scrollOffset - scrollOffset
                        / Math.abs(scrollOffset) * 2f;
            }
            invalidate();
        }
    };

    private float itemHeight = 20f;
    private Paint bgPaint;
    private float itemSpacing = 10f;

    private float maxAlpha = 255f;
    private float minAlpha = 120f;
    private int textColor = 0x333333;
    private Paint textPaint;

    // selected index
    private int selectedIndex;
    // scroll offset
    private float scrollOffset = 0f;
    // scroll Task
    private SendMessageTask scrollTask;

    private OnSelectListener selectListener;
    // list items
    private List<String> items;
    // timer
    private Timer timer;

    // last touch y
    private float lastTouchY;
    // list height
    private int viewHeight;
    // list width
    private int viewWidth;
    private boolean isMeasured = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stops parent scroll containers from intercepting, so vertical drags stay with the
        // picker.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    public PickerScrollView(Context context) {
        super(context);
        setup();
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isMeasured) {
            drawItems(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With a height of 400, items get 50 px and spacing 25, which puts slots 3.5 × 25 = 87.5
        // px apart.
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // calculate the item height
        itemHeight = viewHeight / 8f;
        itemSpacing = itemHeight / 2f;
        isMeasured = true;

        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null) {
            timer = new Timer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The timer is thrown away on detach and rebuilt on attach; onTouchUp schedules on it, so
        // touches need an attached view.
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:// touch down
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:// touch move
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:// touch up
                onTouchUp(event);
                break;
        }
        // Every event is consumed, so the view keeps getting the move and up events of a drag.
        return true;
    }

    private void onTouchDown(MotionEvent event) {
        // Touching down stops any running settle animation at its current offset.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();// save position
    }

    private void onTouchMove(MotionEvent event) {
        float dy = event.getY() - lastTouchY;
        scrollOffset += dy;
        // Past half a slot the last item moves to the front and the offset drops by one full slot;
        // with 87.5 px slots, an offset of 50 becomes -37.5 and shows the same position.
        if (scrollOffset > 3.5f * itemSpacing / 2) {
            moveLastToFront();
            scrollOffset -= 3.5f * itemSpacing;
        } else if (scrollOffset < -3.5f * itemSpacing / 2) {
            moveFirstToEnd();
            scrollOffset += 3.5f * itemSpacing;
        }
        lastTouchY = event.getY();
        invalidate();
    }

    private void onTouchUp(MotionEvent event) {
        // A tap without movement needs no settling and fires no select callback.
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
            return;
        }

        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }

        // The old task is cancelled first so that two tasks never step the offset at the same
        // time.
        scrollTask = new SendMessageTask(scrollHandler);
        timer.schedule(scrollTask, 0, 10);
    }

    private void drawItems(Canvas canvas) {
        // Scale is 1 at the centre and falls with the square of the offset over a quarter of the
        // view height, clamped at 0; with height 400 and offset 87.5 it is 1 - 0.875² ≈ 0.23,
        // which gives a text size of about 30.9 and an alpha of 151.
        float scale = computeScale(viewHeight / 4f, scrollOffset);
        textPaint.setTextSize((itemHeight - itemSpacing) * scale + itemSpacing);
        textPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));

        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + scrollOffset);
        Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();
        // Subtracting the mean of the font's top and bottom centres the text vertically on y.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawRect(0, baseline - ((itemHeight - itemSpacing)
                        * scale + itemSpacing) - 30, viewWidth, baseline + 50,
                bgPaint);
        canvas.drawText(items.get(selectedIndex), x, baseline, textPaint);

        // Items before the selection are drawn upward and items after it downward, each k slots
        // from the centre.
        for (int k = 1; (selectedIndex - k) >= 0; k++) {
            drawItem(canvas, k, -1);
        }
        for (int k = 1; (selectedIndex + k) < items.size(); k++) {
            drawItem(canvas, k, +1);
        }
    }

    private void drawItem(Canvas canvas, int rawOffset, int sign) {
        float baseOffset = itemSpacing * 3.5f * rawOffset;
        // The sign makes scrollOffset move both sides the same way: y works out to the centre ∓ k
        // slots plus scrollOffset.
        float offset = baseOffset + sign * scrollOffset;
        float scale = computeScale(viewHeight / 4f, offset);
        textPaint.setTextSize((itemHeight - itemSpacing) * scale + itemSpacing);
        textPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));

        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + sign * offset);
        Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

        int index = selectedIndex + sign * rawOffset;
        canvas.drawText(items.get(index), x, baseline, textPaint);
    }

    private void setup() {
        timer = new Timer();
        items = new ArrayList<String>();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(getResources().getColor(R.color.c1));
    }

    private void moveFirstToEnd() {
        String str = items.get(0);
        items.remove(0);
        items.add(str);
    }

    private void moveLastToFront() {
        String str = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, str);
    }

    private float computeScale(float y, float offset) {
        float scale = (float) (1.0 - Math.pow(offset / y, 2));
        return scale < 0 ? 0 : scale;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    private void notifySelected() {
        if (selectListener != null) {
            selectListener
                    .onSelect(items.get(selectedIndex), selectedIndex);
        }
    }

    public void setBGColor(int resId) {
        bgPaint.setColor(getResources().getColor(resId));
    }

    // The list is kept by reference and rotated in place while scrolling; selection starts at
    // index size / 2.
    public void setData(List<String> items) {
        this.items = items;
        selectedIndex = (items.size() / 2);
        invalidate();
    }

    // Rotates the list until the chosen item sits at index size / 2; with five items, choosing 4
    // gives a distance of -2, so two items move from front to end and the item ends up at index 2.
    public void setSelected(int selected) {
        selectedIndex = selected;
        int distance = (items.size() / 2 - selectedIndex);
        if (distance < 0) {
            for (int i = 0; i < -distance; i++) {
                moveFirstToEnd();
                selectedIndex--;
            }
        } else if (distance > 0) {
            for (int i = 0; i < distance; i++) {
                moveLastToFront();
                selectedIndex++;
            }
        }

        invalidate();
    }

    // Only the first matching item is selected; a string that is not in the list changes nothing.
    public void setSelected(String mySelected) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(mySelected)) {
                setSelected(i);
                return;
            }
        }
    }

    // Runs on the Timer thread and only posts an empty message, so every view change happens in
    // scrollHandler.
    class SendMessageTask extends TimerTask {

        Handler handler;

        public SendMessageTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }

    }

}
