/*
 * Baidu interstitial listener that logs dismissal and shows the ad the moment it is ready; click,
 * failure and present events are ignored.
 */
package com.drameria.ad;

import android.app.Activity;
import android.util.Log;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;

final class BaiduInterstitialListener2 implements InterstitialAdListener {
    final WanghaoJUHEView juheView;
    final InterstitialAd baiduAd;

    BaiduInterstitialListener2(WanghaoJUHEView juheView, InterstitialAd baiduAd) {
        this.juheView = juheView;
        this.baiduAd = baiduAd;
    }

    @Override
    public final void onAdClick(InterstitialAd ad) {
    }

    @Override
    public final void onAdDismissed() {
        Log.e("WH", "Baidu InterstitialAd onAdDismissed");
    }

    @Override
    public final void onAdFailed(String reason) {
    }

    @Override
    public final void onAdPresent() {
    }

    @Override
    public final void onAdReady() {
        Log.e("WH", "Baidu InterstitialAd onAdReady");
        // The ad is shown on the view's context cast to Activity, so the view must sit in an
        // Activity or this cast fails.
        this.baiduAd.showAd((Activity) juheView.getContext());
    }
}
