package com.drameria.ad;

import android.view.View;

/** 关闭按钮响应事件 */
final class CloseButtonListener implements View.OnClickListener{
	final WanghaoAdView adView ;
	
	CloseButtonListener(final WanghaoAdView adView) {
		this.adView = adView ;
	}
	
	/**
	 * Detaches the overlay first, then clears the ad view's floatView.
	 */
	public final void onClick(View v) {
		adView.windowManager.removeView(adView.floatView);
		adView.floatView = null;
	}
}
