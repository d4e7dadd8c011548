/*
 * Custom View that draws a centered horizontal row of count dots, painting the dot at index
 * selection in the selected color. onMeasure sizes the view to fit the row plus padding unless the
 * parent demands an exact size. setSeletion triggers a redraw, but setCount only takes effect at
 * the next measure or draw.
 */
package com.galmelix.client.thirdparty.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 表情翻页指示器
 */
public class EmojiFlowIndicatorView extends View {
    //指示器数量
    private int count = 4;
    //圆点间隔
    private float spacing = 20.0f;
    //底部指示器半径
    private float radius = 6.0f;
    //指示器颜色
    private int normalColor = 0x45000000;
    //指示器选择颜色
    private int selectedColor = 0xFF506491;
    //指示器的位置
    private int selection = 0;

    //测量宽度
    private int measureWidth(int measureSpec) {
        //获取测量模式
        int specMode = MeasureSpec.getMode(measureSpec);
        //获取测量大小
        int specSize = MeasureSpec.getSize(measureSpec);
        // An exact size from the parent is used as given, even if it is too small for the row.
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }
        // With count 4, radius 6 and spacing 20 this gives 48 + 60 + 1 = 109 plus padding. The +1 covers
        // truncation by the cast.
        int result = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * spacing + 1);
        // AT_MOST caps the computed width at the parent's limit. UNSPECIFIED keeps the full width.
        if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    //测量高度
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }
        // One dot's diameter plus vertical padding plus 1 for truncation. With radius 6 that is 13
        // pixels plus padding.
        int result = (int) (radius * 2.0f + getPaddingTop() + getPaddingBottom() + 1);
        if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }


    public EmojiFlowIndicatorView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }


    /**
     * 绘制指示器圆点，选中位置使用选择颜色
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint p = new Paint();
        p.setAntiAlias(true);
        float W = getWidth();
        // Left offset that centers the row across the full width. With width 200 the row takes 48
        // + 60 = 108, so startX is 46.
        float startX = (W - (radius * 2 * count + spacing * (count - 1))) / 2.0f;
        for (int i = 0; i < count; i++) {
            if (i == selection) {
                p.setColor(selectedColor);
            } else {
                p.setColor(normalColor);
            }
            // Dot i is centered at paddingLeft + startX + radius + i*(spacing + 2*radius). With no
            // padding, dot 1 is at 46 + 6 + 32 = 84. The vertical center uses integer division of
            // the height.
            canvas.drawCircle(getPaddingLeft() + startX + radius + i * (spacing + radius + radius), getHeight() / 2, radius, p);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     *
     * 有多少页,多少个
     */
    public void setCount(int count) {
        // Neither invalidates nor relayouts, so a new count shows only when the view is next
        // measured or drawn.
        this.count = count;
    }

    /**
     * setSeletion 滑到那里到那个点
     */
    public void setSeletion(int position) {
        // Any value is accepted. If it is outside 0 to count-1, no dot is highlighted.
        this.selection = position;
        invalidate();
    }
}
