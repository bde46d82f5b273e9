/*
 * Drags the floating ad window and treats a short tap as a click. On down, it records the raw
 * touch point, the window's layoutParams position and the time. Movement beyond 4 pixels on either
 * axis drags the window. A release with no drag and under 200 ms opens the ad.
 */
package com.drameria.ad;

import android.view.MotionEvent;
import android.view.View;

/**
 * 对浮动视图组件上的触发动作进行监听。
 * <p>
 * 对浮动视图组件上的触发事件如onDrag(拖动)和onClick进行区分，如果界面的拖动位移超过
 * 指定的阀值，则认为是拖动行为，按拖动逻辑处理；否则按click逻辑处理。
 * 
 *
 */
final class DragTouchListener implements View.OnTouchListener {
	
	/**
	 * {@link WanghaoAdView}实例引用，声明为final
	 * 初始化之后不可再变。
	 */
	final WanghaoAdView owner;
	
	// 按下时的屏幕坐标X
    private int downX = 0;
    // 按下时的XY偏移
    private int startX = 0;
    private int startY = 0;
    // 按下时的屏幕坐标Y
    private int downY = 0;
	// 位移移位
	private int moveDx = 0;
	private int moveDy = 0;
	// 是否移动了
	private boolean moved = false;
	// 按键时间
	private long downTime = 0;
	
	DragTouchListener(WanghaoAdView adView) {
		owner = adView;
	}
		
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();

		switch (action) {

		case MotionEvent.ACTION_DOWN:
            // 手指按下时记录必要数据
			downX = (int)event.getRawX();
			downY = (int)event.getRawY();;

			startX = owner.layoutParams.x;
			startY = owner.layoutParams.y;
			downTime = System.currentTimeMillis();

			break;

		case MotionEvent.ACTION_MOVE: {

			int moveX = (int)event.getRawX();
			int moveY = (int)event.getRawY();
			moveDx = moveX - downX;
			moveDy = moveY - downY;
			
			// Example: window at (50, 80) and down at (100, 300). A move to (107, 302) gives dx 7,
			// so the window goes to (57, 82). A move to (103, 302) stays under the threshold and
			// changes nothing.
			if(Math.abs(moveDx) > 4 || Math.abs(moveDy) > 4) {
				moved = true;
				
				owner.layoutParams.x = startX + moveDx;
				owner.layoutParams.y = startY + moveDy;
				owner.windowManager.updateViewLayout(owner.floatView, owner.layoutParams);
			}
			break;
		}

		case MotionEvent.ACTION_UP: {
			if (moveDx < 5 && moveDy < 5 && !moved) {
			} else {
			}
			// 按下时间很短时视为点击
			if (!moved && System.currentTimeMillis() - downTime < 200) {
				// A touch under 200 ms that did not drag the window opens the ad and closes the
				// float.
				WanghaoAdView.openAd(owner.context, owner.currentAd);
				owner.windowManager.removeView(owner.floatView);
				owner.floatView = null;
			}
			// Resetting moved lets the next gesture start as a possible tap.
			downTime = System.currentTimeMillis();
			moved = false;
			break;
		}

		default:
			break;
		}
		// Returning true consumes every event, so no OnClickListener on the view fires; taps are
		// detected here instead.
		return true;
	}
	
}
