/*
 * Re-breaks a TextView's text so that every line fits the width inside its padding. It measures
 * text with the view's Paint and inserts newlines between characters, not words. The splitting
 * runs in onMeasure only when both measure specs are EXACTLY, the view already has a nonzero size
 * and splitting is enabled. The result is written back with setText before the normal measure.
 */
package com.galmelix.art.cms.ui.custom;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * @Description: 当文字内容超过TextView宽度时自动换行，不会截断文字。
 */
public class AutoSplitTextView extends AppCompatTextView {

    private boolean autoSplitEnabled = true;

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //对内容进行分割
    private String splitText(TextView textView) {
        String oldText = textView.getText().toString();
        Paint paint = textView.getPaint();
        // Lines are fitted to the width between the left and right padding, not to the full view
        // width.
        float textViewWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // Carriage returns are removed first so that CRLF text splits on the same newlines as LF
        // text; each resulting line is fitted on its own.
        String[] split = oldText.replaceAll("\r", "").split("\n");
        StringBuilder sb = new StringBuilder();
        for (String str : split) {
            float startX = 0;
            if (paint.measureText(str) <= textViewWidth) {
                sb.append(str);
            } else {
                for (int j = 0; j != str.length(); j++) {
                    String word = str.substring(j, j + 1);
                    // A character placed at line start is always appended even if it alone is
                    // wider than the line; without this, j-- would retry it forever.
                    boolean lineStart = startX == 0;
                    startX += paint.measureText(word);
                    if (startX <= textViewWidth || lineStart) {
                        sb.append(word);
                    } else {
                        sb.append("\n");
                        startX = 0;
                        // The same character is tried again on the fresh line. Example: with width
                        // 20 and 8-pixel characters, a and b fit (16), c reaches 24, so a newline
                        // goes in and c starts the next line.
                        j--;
                    }
                }
            }
            sb.append("\n");
        }
        // A newline was added after every line, so the last one is dropped unless the original
        // text ended with one. For example, empty text gives a lone newline that is removed,
        // leaving an empty string.
        if (!oldText.endsWith("\n")) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            // Width and height are zero before the first layout, so splitting waits until the view
            // has been sized.
            if (getWidth() > 0 && getHeight() > 0 && autoSplitEnabled) {
                String newText = splitText(this);
                // An empty result skips setText. Already split text comes back unchanged, since
                // every line now fits.
                if (!TextUtils.isEmpty(newText)) {
                    setText(newText);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Affects only later measures; text that was already split keeps its inserted newlines.
     */
    public void setAutoSplitEnabled(boolean autoSplitEnabled) {
        this.autoSplitEnabled = autoSplitEnabled;
    }
}
