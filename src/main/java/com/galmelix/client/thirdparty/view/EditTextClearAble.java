/*
 * Edit field whose right compound slot holds a clear icon only while the field has focus and
 * contains text. The slot is recomputed after every text change and every focus change. An up
 * event over the icon empties the field and notifies the listener. The icon is captured once in
 * init, and updateClearIcon then shows or hides it.
 */
package com.galmelix.client.thirdparty.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * 带清除按钮的输入框：获得焦点且有内容时在右侧显示清除图标，点击图标清空内容。
 * 图标取布局里设置的 drawableRight / drawableEnd，没有设置时用系统的清除图标。
 */
public class EditTextClearAble extends AppCompatEditText {

    /**
     * Fixed at construction; updateClearIcon inserts it into the right slot or removes it.
     */
    private Drawable clearDrawable;
    private OnCancelListener cancelListener;

    /** Told when the clear icon has emptied the input. */
    public interface OnCancelListener {
        void onCancel();
    }

    public void setCancelListenter(OnCancelListener listener) {
        cancelListener = listener;
    }

    public EditTextClearAble(Context context) {
        super(context);
        init();
    }

    public EditTextClearAble(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextClearAble(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right slot, or the end slot for relative drawables; an explicit right
        // drawable is preferred.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getCompoundDrawablesRelative()[2];
        }
        if (clearDrawable == null) {
            // setCompoundDrawables draws with the drawable's existing bounds, so the fallback gets
            // a square bounds of 1.2 times the text size, e.g. 48 px for 40 px text.
            clearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
            int size = (int) (getTextSize() * 1.2f);
            clearDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        // Hides the icon at construction if the field is unfocused or empty.
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = hasFocus() && length() > 0;
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 抬起的位置落在清除图标上时清空内容
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            // The right slot is non-null only while the icon is shown. Clearing the text fires
            // afterTextChanged, which then hides the icon.
            setText("");
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            // Consuming the up means the superclass never handles this tap.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
