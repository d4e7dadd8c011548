/*
 * Draws 26 letters in equal-height cells down the view and maps a touch's Y position to one of
 * them. touchedIndex is shared by drawing and touch handling: it picks the highlighted letter,
 * limits onLetterTouched to changes of letter, and provides the letter reported on lift.
 */
package com.galmelix.art.cms.ui.activity.mine.countrycode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A-Z letter index beside the country list. Touching or sliding over a letter reports it
 * to the listener (once per letter change); lifting the finger reports the last letter as selected.
 */
public class CmsQuickIndexBar extends View {

    /**
     * Each letter gets one cell of getHeight() / 26 pixels, in this order.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterTouchListener listener;
    /**
     * -1 means no letter is touched and none is highlighted.
     */
    private int touchedIndex = -1;

    public CmsQuickIndexBar(Context context) {
        this(context, null);
    }

    public CmsQuickIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsQuickIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * This takes this class's own listener type, so it overloads View.setOnTouchListener rather
     * than replacing it.
     */
    public void setOnTouchListener(OnLetterTouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchedIndex ? Color.parseColor("#1890FF") : Color.parseColor("#666666"));
            // Moves the baseline so the glyph's middle sits at the cell's middle. For a 20-pixel
            // cell at i = 0 with ascent -10 and descent 3, this gives 10 + 3.5 = 13.5.
            float baseline = cellHeight * i + cellHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a height of 520, y = 105 gives 5.25, which becomes index 5, "F". Clamping maps
        // touches above or below the bar to A or Z.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Sliding within the same cell neither reports nor redraws again.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (listener != null) {
                        listener.onLetterTouched(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A lift with no touched letter reports nothing, and the highlight is cleared in
                // either case.
                if (listener != null && touchedIndex != -1) {
                    listener.onLetterSelected(LETTERS[touchedIndex]);
                }
                touchedIndex = -1;
                invalidate();
                break;
        }
        // Every event is consumed, so this view keeps receiving the MOVE and UP events of the
        // gesture.
        return true;
    }

    public interface OnLetterTouchListener {
        void onLetterTouched(String letter);

        void onLetterSelected(String letter);
    }
}
