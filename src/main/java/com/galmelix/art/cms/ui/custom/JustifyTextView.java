/*
 * Draws a TextView's text itself, line by line from the view's Layout, and stretches every line
 * except the last across the full measured width by adding equal space after each character.
 * onDraw walks the lines and moves a shared baseline in lineY. drawJustifiedLine reads that lineY
 * and viewWidth, so it must only run from inside onDraw after both are set. Lines that end in a
 * newline, and the final line, are drawn left-aligned without stretching.
 */
package com.galmelix.art.cms.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 两端对齐
 */
public class JustifyTextView extends AppCompatTextView {
    /**
     * Baseline of the line being drawn; onDraw resets it on each pass and drawJustifiedLine reads
     * it.
     */
    private int lineY = 0;
    private int viewWidth;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();
        String text = getText().toString();
        lineY = 0;
        // The first baseline sits one text size below the view's top edge.
        lineY += getTextSize();//获取文字大小
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        //获取行高
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The line step is the font's ascent-to-descent height scaled by the layout's spacing
        // multiplier plus its extra spacing, e.g. a height of 40 with multiplier 1.2 and add 4
        // gives 52 px per line.
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        textHeight = (int) (textHeight * layout.getSpacingMultiplier()
                + layout.getSpacingAdd());
        int lineCount = layout.getLineCount();//循环每一行
        for (int i = 0; i < lineCount; i++) {
            //每一行开始的位置
            int lineStart = layout.getLineStart(i);
            //每一行结束的位置
            int lineEnd = layout.getLineEnd(i);
            //每一行的宽
            float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            //绘制每一行文字
            String line0 = text.substring(lineStart, lineEnd);
            //不是最后一行，对齐  最后一行是从左至右绘制出来就好
            if (i < layout.getLineCount() - 1) {
                // A line ending in '\n' closes a paragraph, so it is drawn as is rather than
                // stretched.
                if (shouldJustify(line0)) {
                    drawJustifiedLine(canvas, lineStart, line0, width);
                } else {
                    canvas.drawText(line0, 0, lineY, paint);
                }
            } else {
                canvas.drawText(line0, 0, lineY, paint);
            }
            //lineY表示每一行的Y轴，一行一行循环
            lineY += textHeight;
        }
    }

    /**
     * Spreads the spare width evenly between characters: with viewWidth 300, a measured width of
     * 270 and 11 characters, each gap gets 30 / 10 = 3 extra pixels. width is measured on the
     * whole line, including any leading indent.
     */
    private void drawJustifiedLine(Canvas canvas, int index, String line,
                                   float width) {
        boolean isFront = false;
        float currentX = 0;
        float wordSpace = 0;
        // A two-space ASCII indent is drawn as one unit and cut from the string, so those spaces
        // get no extra gap.
        if (hasIndent(index, line)) {
            String currentChar = "  ";//前面几个字符串
            canvas.drawText(currentChar, 0, lineY, getPaint());
            currentX += StaticLayout.getDesiredWidth(currentChar, getPaint());
            line = line.substring(2);
        }
        wordSpace = (viewWidth - width) / (line.length() - 1);
        if (line.length() > 2) {
            // 行首两个全角空格作为整体绘制
            if (line.charAt(0) == 12288 && line.charAt(1) == 12288) {
                isFront = true;
                String currentChar = line.substring(0, 2);
                float charWidth = StaticLayout.getDesiredWidth(currentChar, getPaint());
                canvas.drawText(currentChar, currentX, lineY, getPaint());
                currentX += charWidth;//绘制一个字符添加一个字符的宽  下次绘制的时候就是一个新的字符位置
            }
        }
        //每个字符绘制开始位置
        float start = isFront ? 2 : 0;
        // Each character is measured on its own and followed by wordSpace, so the gaps fall
        // between characters rather than between words.
        for (int j = (int) start; j < line.length(); j++) {
            String currentChar = String.valueOf(line.charAt(j));
            float charWidth = StaticLayout.getDesiredWidth(currentChar,
                    getPaint());
            canvas.drawText(currentChar, currentX, lineY, getPaint());
            currentX += charWidth + wordSpace;
        }
    }

    private boolean shouldJustify(String str) {
        return str != null && str.length() != 0 && str.charAt(str.length() - 1) != '\n';
    }

    /**
     * The index argument is not read; only the length and the first two characters decide.
     */
    private boolean hasIndent(int index, String str) {
        return str.length() > 3 && str.charAt(0) == ' ' && str.charAt(1) == ' ';
    }
}
