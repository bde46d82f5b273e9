/*
 * Offer-wall button handler: opens the app list activity, then removes the floating overlay and
 * clears floatView.
 */
package com.drameria.ad;

import android.view.View;

	class FloatOfferWallClickListener implements View.OnClickListener{
		private final WanghaoAdView adView;
		FloatOfferWallClickListener(WanghaoAdView adView){
			this.adView=adView;
		}
		public void onClick(View v) {
			WanghaoAdView.openOfferWall(adView.context);
			adView.windowManager.removeView(adView.floatView);
			adView.floatView=null;
		 }
	}
