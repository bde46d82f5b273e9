/*
 * Detail-button handler: opens the detail activity with the current ad under the "data" extra. It
 * then removes the floating overlay and clears floatView so the timed removal skips it.
 */
package com.drameria.ad;

import android.content.Intent;
import android.view.View;

	class FloatDetailClickListener implements View.OnClickListener{
		private final WanghaoAdView adView;
		FloatDetailClickListener(WanghaoAdView adView){
			this.adView=adView;
		}
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.setClass(adView.context, WanghaoAdDetailActivity.class);
			intent.putExtra("data", adView.currentAd);
			adView.context.startActivity(intent);
			adView.windowManager.removeView(adView.floatView);
			adView.floatView=null;
		 }
	}
