/*
 * Background thread whose run calls WanghaoAdView's static getAdListFromNetwork off the starting
 * thread.
 */
package com.drameria.ad;

/**
 * 刷新广告内容线程
 */
final class AdRefreshThread extends Thread {
	final WanghaoAdView adView ;
	AdRefreshThread(final WanghaoAdView adView) {
		this.adView = adView ;
	}
	
	@Override
	public final void run() {
		WanghaoAdView.getAdListFromNetwork() ;
	}
}
