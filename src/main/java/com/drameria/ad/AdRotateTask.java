/*
 * Runnable that loads the next ad for banner (style 1) and floating (style 2) views; any other
 * style does nothing.
 */
package com.drameria.ad;

class AdRotateTask implements Runnable{
		private final WanghaoAdView adView;
		AdRotateTask(WanghaoAdView adView){
			this.adView=adView;
		}
		public void run() {
			try{
					// Clearing queued runs first keeps at most one rotation pending.
					adView.nextAdHandler.removeCallbacks(adView.nextAdRunable);
					
					switch(adView.adStyle){
					case 2://float view
						adView.nextAd();
						break;
					case 1://banner
						adView.nextAd();
						break;
					default:
						break;
					}
			}catch(Exception err){
				err.printStackTrace();
			}
		 }
	}
