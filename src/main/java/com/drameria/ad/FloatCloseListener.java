/*
 * Close-button handler that removes the floating overlay and clears floatView so the timed removal
 * skips it.
 */
package com.drameria.ad;

import android.view.View;

class FloatCloseListener implements View.OnClickListener{
		 private final WanghaoAdView adView;
		 FloatCloseListener(WanghaoAdView adView){
			 this.adView=adView;
		 }
		 public void onClick(View v) {
	      adView.windowManager.removeView(adView.floatView);
	      adView.floatView=null;
		 }
		 
	
}
