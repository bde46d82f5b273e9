/*
 * Banner click handler that reports the click and opens the currently selected ad, leaving the
 * view in place.
 */
package com.drameria.ad;

import android.view.View;

	class FloatAdOpenListener implements View.OnClickListener{
		private final WanghaoAdView adView;
		FloatAdOpenListener(WanghaoAdView adView){
			this.adView=adView;
		}
		public void onClick(View v) {
			WanghaoAdView.onWanghaoAdClick(adView.context, adView.currentAd, adView.listener);
		 }
	}
