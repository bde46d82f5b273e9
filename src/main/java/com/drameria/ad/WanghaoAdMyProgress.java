/*
 * Same percentage-over-bar view as WanghaoAdMyDownloadProgress, drawn with smaller 10 px text and
 * a thinner stroke. setProgress builds the text and onDraw centres it over the bar.
 */
package com.drameria.ad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class WanghaoAdMyProgress extends ProgressBar {
	Paint textPaint;

	String progressText;

	public WanghaoAdMyProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public WanghaoAdMyProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(10);
		textPaint.setStrokeWidth(5);
		textPaint.setAntiAlias(true);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		this.textPaint.getTextBounds(this.progressText, 0, this.progressText.length(), rect);
		// Subtracting the bounds' centre from the view's centre puts the text's middle, not its
		// baseline, at the centre of the bar.
		int x = (getWidth() / 2) - rect.centerX();
		int y = (getHeight() / 2) - rect.centerY();
		canvas.drawText(this.progressText, x, y, this.textPaint);
	}

	@Override
	public synchronized void setProgress(int progress) {
		// Integer division drops fractions: progress 199 with max 400 shows "49%".
		this.progressText = String.valueOf((progress * 100) / getMax()) + "%";  
		super.setProgress(progress);
	}

}
