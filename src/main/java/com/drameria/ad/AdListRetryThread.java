/*
 * Background thread that fetches the ad list when no cached list file exists yet.
 */
package com.drameria.ad;

class AdListRetryThread extends Thread{
	@Override
		public void run() {
			WanghaoAdView.getAdListFromNetwork();
		}
	}
