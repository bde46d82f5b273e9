/*
 * Progress bar that draws its own percentage text in black, 20 px, centred over the bar.
 * setProgress turns the raw value into whole percent text, and onDraw centres that text using its
 * measured bounds.
 */
package com.drameria.ad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class WanghaoAdMyDownloadProgress extends ProgressBar {
	Paint textPaint;
	String progressText;

	public WanghaoAdMyDownloadProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public WanghaoAdMyDownloadProgress(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(20);
		textPaint.setStrokeWidth(10);
		textPaint.setAntiAlias(true);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		this.textPaint.getTextBounds(this.progressText, 0, this.progressText
				.length(), rect);
		// Example: view width 200 and text bounds centred at 15 give x = 85, centring the glyphs
		// rather than the baseline origin.
		int x = (getWidth() / 2) - rect.centerX();
		int y = (getHeight() / 2) - rect.centerY();
		canvas.drawText(this.progressText, x, y, this.textPaint);
	}

	@Override
	public synchronized void setProgress(int progress) {
		// 根据需要定制百分比样式
		this.progressText = String.valueOf((progress * 100) / getMax()) + "%";
		super.setProgress(progress);
	}

}
