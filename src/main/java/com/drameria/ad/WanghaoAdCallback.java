/*
 * Callback for a Wanghao ad view inside the aggregate view. On load, messageHandler gets a message
 * tagged with this ad's id and nextAdRunnable runs 20 seconds later. On failure, nextAdRunnable is
 * posted at once. Both paths first detach this callback from the ad view.
 */
package com.drameria.ad;

import android.os.Message;

final class WanghaoAdCallback implements AdCallback {
    /**
     * {@link WanghaoJUHEView}实例引用，声明为final 初始化之后不可再变。
     */
    final WanghaoJUHEView owner;
    final String tag;
    final WanghaoAdView adView;

    /**
     * 构造方法
     * 
     * @param juheView
     *            {@link WanghaoJUHEView}实例
     * @param adId
     *            广告id
     * @param ad
     *            广告对象实例
     */
    WanghaoAdCallback(WanghaoJUHEView juheView, String adId, WanghaoAdView ad) {
        owner = juheView;
        tag = adId;
        adView = ad;
    }

    /**
     * 广告获取失败
     * 
     * @param reason
     *            错误原因
     */
    @Override
    public final void onAdLoadFailed(final String reason) {
        System.out.println("WanghaoAdView   onAdLoadFailed================" + reason);
        // Detaching here stops later reports from this ad view from queuing more requests.
        adView.setListener((AdCallback) null);
        owner.nextAdHandler.post(owner.nextAdRunnable);
    }

    /**
     * 广告加载成功
     */
    @Override
    public final void onAdLoaded() {
        System.out.println("WanghaoAdView   AdReturned================");
        Message msg = owner.messageHandler.obtainMessage(0);
        msg.obj = new TextHolder(tag);
        owner.messageHandler.sendMessage(msg);
        adView.setListener((AdCallback) null);
        owner.nextAdHandler.postDelayed(owner.nextAdRunnable, 20000L);
    }

}
