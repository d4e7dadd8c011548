/*
 * A scanner overlay that dims everything outside a frame rectangle, writes an optional label below
 * it, and animates a light bitmap sliding down inside the frame over an icon bitmap. Nothing is
 * drawn until setFrame supplies the rectangle. Each onDraw then advances the light and schedules a
 * redraw of the frame area after 20 ms, so the animation repeats itself for as long as the view
 * keeps drawing.
 */
package com.galmelix.art.cms.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.galmelix.art.cms.R;

public final class ViewfinderView extends View {

	/**
	 * 中间滑动线的最顶端位置
	 */
	private int slideTop;

	private Rect frameRect;

	private final Paint maskPaint;// 画笔对象
	private final int maskColor;
	private final int frameColor;
	private Bitmap lightBitmap;
	private Bitmap iconBitmap;

	/**
	 * Sets the height of the sliding bar and how early it wraps back to the top.
	 */
	private int lightHeight;
	private String label;
	private final Paint textPaint;

	@SuppressLint("UseCompatLoadingForDrawables")
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 初始化画笔

		maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		maskColor = Color.parseColor("#80000000");
		frameColor = Color.parseColor("#80000000");

		lightBitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.scan_light)).getBitmap();
		iconBitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.scan_icon)).getBitmap();
		lightHeight = lightBitmap.getHeight();

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(spToPx(context, 15));

	}

	public int spToPx(Context context, float spValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before truncating rounds to the nearest pixel: 15 sp at scaledDensity 1.5
		// gives 22.5 + 0.5 = 23.
		return (int) (spValue * fontScale + 0.5f);
	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {

		if (frameRect == null) {
			return;
		}

		int width = getWidth();
		int height = getHeight();

		// Draw the exterior (i.e. outside the framing rect) darkened

		maskPaint.setColor(maskColor);
		// Four rectangles cover the areas above, left of, right of and below the frame. The +1
		// offsets leave the frame's right and bottom edge pixels undimmed along with its interior.
		canvas.drawRect(0, 0, width, frameRect.top, maskPaint);
		canvas.drawRect(0, frameRect.top, frameRect.left, frameRect.bottom + 1,
				maskPaint);
		canvas.drawRect(frameRect.right + 1, frameRect.top, width,
				frameRect.bottom + 1, maskPaint);
		canvas.drawRect(0, frameRect.bottom + 1, width, height,
				maskPaint);


		if(label != null){
			float textWidth = textPaint.measureText(label);

			// The label is centred horizontally, with its baseline 20 sp below the frame's bottom.
			canvas.drawText(label,(width - textWidth)/2,frameRect.bottom + spToPx(getContext(),20),textPaint);
		}
		maskPaint.setColor(frameColor);

		// A slideTop of 0 means the animation has not started. Example: with top 100, bottom 400
		// and a 20 px light, it runs 100, 104, up to 380, and then 384 exceeds 380 and wraps back
		// to 100.
		if(slideTop == 0){
			slideTop = frameRect.top;
		}else{
			slideTop += 4;//移动速度  值越大移动越快
		}

		if (slideTop > frameRect.bottom - lightHeight) {
			slideTop = frameRect.top;  //滑动到底部时跳转到顶部
		}

		Rect lineRect = new Rect(frameRect.left + 2, slideTop + 1, frameRect.right - 1, slideTop + lightHeight);

		canvas.drawBitmap(lightBitmap ,null, lineRect, maskPaint);
		canvas.drawBitmap(iconBitmap ,null, frameRect, maskPaint);

		// Request another update at the animation interval, but only repaint the laser line,
		// not the entire viewfinder mask.
		postInvalidateDelayed(20, frameRect.left, frameRect.top,
				frameRect.right, frameRect.bottom);
	}

	/**
	 * Stores the rectangle without invalidating, so drawing starts at the next onDraw.
	 */
	public void setFrame(Rect frame) {
		frameRect = frame;
	}

	public void setPaintLabel(String label) {
		this.label = label;
	}

}
