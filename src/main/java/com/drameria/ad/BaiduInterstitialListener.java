/*
 * Listener for a Baidu interstitial that shows the ad as soon as it reports ready. Clicks,
 * failures and presentation are ignored, and dismissal is only logged.
 */
package com.drameria.ad;

import android.app.Activity;
import android.util.Log;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;

final class BaiduInterstitialListener implements InterstitialAdListener {

    /**
     * {@link WanghaoJUHEView}实例引用，声明为final 初始化之后不可再变。
     */
    final WanghaoJUHEView owner;
    final InterstitialAd ad;

    BaiduInterstitialListener(WanghaoJUHEView juheView, InterstitialAd baiduAd) {
        owner = juheView;
        ad = baiduAd;
    }

    @Override
    public final void onAdClick(InterstitialAd fullScreenAd) {

    }

    @Override
    public final void onAdDismissed() {
        Log.e("WH", "Baidu InterstitialAd onAdDismissed");
    }

    @Override
    public final void onAdFailed(String errorCode) {

    }

    @Override
    public final void onAdPresent() {

    }

    @Override
    public final void onAdReady() {
        Log.e("WH", "Baidu InterstitialAd onAdReady");
        // The cast requires the owner view's context to be an Activity; any other Context throws
        // ClassCastException here.
        ad.showAd((Activity) owner.getContext());
    }

}
