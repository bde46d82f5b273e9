/*
 * Drags the floating ad window by its content area and treats a short, still press as a tap. A
 * press records the raw pointer position and the window offset, each move sets the window to that
 * offset plus the pointer travel, and release decides between drag and tap.
 */
package com.drameria.ad;

import android.view.MotionEvent;
import android.view.View;

	class FloatMoveTouchListener implements View.OnTouchListener{
		private final WanghaoAdView adView;
		private int lastX = 0;
		private int paramX = 0;
		private int paramY = 0;
		private int lastY = 0;
		private int dx = 0;
		private int dy = 0;
		private boolean positionMovedFlag = false;
		private long lastTouchTime=0;
		FloatMoveTouchListener(WanghaoAdView adView){
			this.adView=adView;
		}
		public boolean onTouch(View v, MotionEvent evt) {
			switch(evt.getAction()){
			case MotionEvent.ACTION_DOWN:
			lastX = (int) evt.getRawX();
			lastY = (int) evt.getRawY();
			paramX = adView.layoutParams.x;
			paramY = adView.layoutParams.y;
			lastTouchTime=System.currentTimeMillis();
			break;
			case MotionEvent.ACTION_MOVE:
			dx = (int) evt.getRawX() - lastX;
			dy = (int) evt.getRawY();
			dy=dy - lastY;
			// Travel over 4 px on either axis is a drag: from (100,200) to (103,210) gives dx 3
			// and dy 10, and the window moves by that amount.
			if ((Math.abs(dx) > 4) || (Math.abs(dy) > 4)) {
			positionMovedFlag = true;
			adView.layoutParams.x = paramX + dx;
			adView.layoutParams.y = paramY + dy;
			adView.windowManager.updateViewLayout(adView.floatView, adView.layoutParams);
			}
			break;
			case MotionEvent.ACTION_UP:
			if ((dx < 5) && (dy < 5) && !positionMovedFlag) {
			}
			// A release under 200 ms after the press with no drag opens the ad and closes the
			// overlay.
			if(!positionMovedFlag&&System.currentTimeMillis()-lastTouchTime<200){//此触发是点击
				WanghaoAdView.onWanghaoAdClick(adView.context, adView.currentAd, adView.listener);
				adView.windowManager.removeView(adView.floatView);
				adView.floatView=null;
			}
			lastTouchTime=System.currentTimeMillis();
			positionMovedFlag = false;
			break;
			}
			return true;
			}
		
	}
