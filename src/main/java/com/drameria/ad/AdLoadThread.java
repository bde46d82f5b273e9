/*
 * Background thread whose run only calls the static WanghaoAdView.getAdListFromNetwork, so that
 * fetch stays off the caller's thread; run never reads the stored owner.
 */
package com.drameria.ad;

/**
 * 远程广告加载线程
 * 
 * 
 */
final class AdLoadThread extends Thread {

	final WanghaoAdView owner;

	/**
	 * 构造方法
	 * 
	 * @param adView
	 *            广告视图对象
	 */
	AdLoadThread(WanghaoAdView adView) {
		super();
		this.owner = adView;
	}

	@Override
	public final void run() {
		WanghaoAdView.getAdListFromNetwork();
	}

}
