/*
 * Listener for one Baidu banner request in the aggregate view. A failure posts nextAdRunnable at
 * once. A show or switch sends messageHandler a what-0 message carrying this ad's tag, then
 * schedules the next request 20 seconds later. Each of these three callbacks detaches the listener
 * from the AdView, so later events from that view reach nothing.
 */
package com.drameria.ad;

import android.os.Message;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

final class BaiduBannerCycleListener implements AdViewListener {
	
	/**
	 * {@link WanghaoJUHEView}实例引用，声明为final 初始化之后不可再变。
	 */
	final WanghaoJUHEView owner;
    final String tag;
    final AdView baiduView;
	
	/**
     * 构造方法
     * @param juheView        {@link WanghaoJUHEView}实例
     * @param adId            广告id
     * @param ad              广告对象实例
     */
	BaiduBannerCycleListener(WanghaoJUHEView juheView, String adId, AdView ad) {
		owner = juheView;
		tag = adId;
		baiduView = ad;
	}

	/**
	 * 广告请求失败的回调
	 */
	@Override
	public final void onAdFailed(String arg0) {
		System.out.println("BaiduAdView   onAdFailed================");

		// Posting defers the next request to the handler's thread until after this callback
		// returns.
		owner.nextAdHandler.post(owner.nextAdRunnable);
		baiduView.setListener(null);
	}

	/**
	 * Being ready alone does nothing here; only a show or a switch starts the cycle.
	 */
	@Override
	public final void onAdReady(AdView adView) {

	}

	@Override
	/**
	 * 广告展示的回调
	 */
	public final void onAdShow(JSONObject arg0) {
		System.out.println("BaiduAdView   onAdShow================");
		// obtainMessage(0) takes a pooled Message, and the TextHolder identifies this ad's view by
		// its tag.
		Message msg = owner.messageHandler.obtainMessage(0);
		msg.obj = new TextHolder(tag);
		owner.messageHandler.sendMessage(msg);
		// 20000 ms: the shown banner stays for 20 seconds before nextAdRunnable requests another.
		owner.nextAdHandler.postDelayed(owner.nextAdRunnable, 20000L);
		
		// After the first of these callbacks runs, none of the others reaches this listener again.
		baiduView.setListener(null);
	}

	/**
	 * Clicks and all video events are ignored.
	 */
	@Override
	public final void onAdClick(JSONObject arg0) {
		
	}

	@Override
	public final void onVideoClickAd() {
		
	}

	@Override
	public final void onVideoClickClose() {
		
	}

	@Override
	public final void onVideoClickReplay() {
		
	}

	@Override
	public final void onVideoError() {
		
	}

	@Override
	public final void onVideoFinish() {
		
	}

	@Override
	public final void onVideoStart() {
		
	}

	/**
	 * 广告切换的回调
	 */
	@Override
	public final void onAdSwitch() {
		System.out.println("BaiduAdView   onAdSwitch================");
		// Same steps as onAdShow, except the listener is cleared before the delayed post.
		Message msg = owner.messageHandler.obtainMessage(0);
		msg.obj = new TextHolder(tag);
		owner.messageHandler.sendMessage(msg);
		baiduView.setListener(null);
		owner.nextAdHandler.postDelayed(owner.nextAdRunnable, 20000L);
	}

	
}
