/*
 * Click handler for the floating ad that opens the owner's current ad, then removes the float
 * window and clears floatView so RemoveViewTask later skips it.
 */
package com.drameria.ad;

import android.view.View;

/**
 * 广告点击监听器
 *
 */
final class AdClickListener implements View.OnClickListener{
	final WanghaoAdView owner;
	
	AdClickListener(WanghaoAdView adView) {
		owner = adView;
	}
	
	@Override
	public final void onClick(View view) {
		WanghaoAdView.openAd(owner.context, owner.currentAd);
		owner.windowManager.removeView(owner.floatView);
		owner.floatView = null;
	}
}
