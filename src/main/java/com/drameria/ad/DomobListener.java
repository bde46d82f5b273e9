/*
 * Listener for one Domob banner in the aggregate view. A returned ad sends messageHandler a
 * message with this ad's tag and schedules the next request after 20 seconds. A failure schedules
 * it at once. Both cases detach the listener, so a single view cannot run the cycle twice. Other
 * events are only logged, and the SDK receives the owner's context whenever it asks.
 */
package com.drameria.ad;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import cn.domob.android.ads.DomobAdEventListener;
import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobAdView;

final class DomobListener implements DomobAdEventListener {
    /**
     * {@link WanghaoJUHEView}实例引用，声明为final 初始化之后不可再变。
     */
    final WanghaoJUHEView owner;
    final String tag;
    final DomobAdView adView;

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
    DomobListener(WanghaoJUHEView juheView, String adId, DomobAdView ad) {
        owner = juheView;
        tag = adId;
        adView = ad;
    }

    @Override
    public final void onDomobAdClicked(DomobAdView adView) {
        Log.i("DomobSDKDemo", "onDomobAdClicked");
    }

    @Override
    public final void onDomobAdFailed(DomobAdView adView, DomobAdManager.ErrorCode errCode) {
        Log.i("DomobSDKDemo", "onDomobAdFailed");
        // 失败重连，不需要设置，只是禁止回调
        this.adView.setAdEventListener(null);
        // A failure posts nextAdRunnable with no delay. Earlier, this.adView names the field
        // because the parameter of the same name shadows it.
        owner.nextAdHandler.post(owner.nextAdRunnable);
    }

    @Override
    public final void onDomobAdOverlayDismissed(DomobAdView adView) {
        Log.i("DomobSDKDemo", "Overrided be dismissed");
    }

    @Override
    public final void onDomobAdOverlayPresented(DomobAdView adView) {
        Log.i("DomobSDKDemo", "overlayPresented");
    }

    @Override
    public final Context onDomobAdRequiresCurrentContext() {
        // The owner view's context is returned on every request.
        return owner.getContext();
    }

    @Override
    public final void onDomobAdReturned(DomobAdView adView) {
        System.out.println("DomobAdView   AdReturned================");
        // Here adView is the callback parameter, which shadows the field; the listener below is
        // cleared on the view that reported.
        Message msg = owner.messageHandler.obtainMessage(0);
        msg.obj = new TextHolder(tag);
        owner.messageHandler.sendMessage(msg);
        // 暂停回调
        adView.setAdEventListener(null);
        // 20000 ms keeps this banner for 20 seconds before the next request.
        owner.nextAdHandler.postDelayed(owner.nextAdRunnable, 20000L);
    }

    @Override
    public final void onDomobLeaveApplication(DomobAdView adView) {
        Log.i("DomobSDKDemo", "onDomobLeaveApplication");
    }

}
