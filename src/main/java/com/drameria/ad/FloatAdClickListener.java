/*
 * Download-button handler: reports the click, opens the current ad, then removes the overlay and
 * clears floatView so later removals skip it.
 */
package com.drameria.ad;

import android.view.View;

	class FloatAdClickListener implements View.OnClickListener{
		private final WanghaoAdView adView;
		FloatAdClickListener(WanghaoAdView adView){
			this.adView=adView;
		}
		public void onClick(View v) {
			WanghaoAdView.onWanghaoAdClick(adView.context, adView.currentAd, adView.listener);
			adView.windowManager.removeView(adView.floatView);
			adView.floatView=null;
		 }
	}
