/*
 * Timed removal of the floating overlay; the null check skips it when a button already closed the
 * window.
 */
package com.drameria.ad;

class RemoveFloatViewTask implements Runnable{
		private final WanghaoAdView adView;
		RemoveFloatViewTask(WanghaoAdView adView){
			this.adView=adView;
		}
		public void run() {
			if(adView.floatView!=null)
				adView.windowManager.removeView(adView.floatView);
			adView.floatView=null;
		 }
	}
