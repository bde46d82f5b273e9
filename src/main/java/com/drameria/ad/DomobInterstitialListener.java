/*
 * Listener for a Domob interstitial ad. When the ad is ready it detaches itself and shows the ad
 * in the stored context, and when a shown ad is dismissed it asks the ad to load again. The
 * remaining callbacks only log under a fixed tag.
 */
package com.drameria.ad;

import android.content.Context;
import android.util.Log;

import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobInterstitialAd;
import cn.domob.android.ads.DomobInterstitialAdListener;

final class DomobInterstitialListener implements DomobInterstitialAdListener {
    final WanghaoJUHEView juheView;
    final DomobInterstitialAd interstitialAd;
    final Context context;

    DomobInterstitialListener(WanghaoJUHEView juheView, DomobInterstitialAd interstitialAd, Context context) {
        this.juheView = juheView;
        this.interstitialAd = interstitialAd;
        this.context = context;
    }

    @Override
    public final void onInterstitialAdClicked(DomobInterstitialAd ad) {
        Log.i("DomobSDKDemo", "onInterstitialAdClicked");
    }

    @Override
    public final void onInterstitialAdDismiss() {
        this.interstitialAd.loadInterstitialAd();
        Log.i("DomobSDKDemo", "onInterstitialAdDismiss");
    }

    @Override
    public final void onInterstitialAdFailed(DomobAdManager.ErrorCode errorCode) {
        Log.i("DomobSDKDemo", "onInterstitialAdFailed");
    }

    @Override
    public final void onInterstitialAdLeaveApplication() {
        Log.i("DomobSDKDemo", "onInterstitialAdLeaveApplication");
    }

    @Override
    public final void onInterstitialAdPresent() {
        Log.i("DomobSDKDemo", "onInterstitialAdPresent");
    }

    @Override
    public final void onInterstitialAdReady() {
        Log.i("DomobSDKDemo", "onAdReady");
        // Setting the listener to null before showing detaches this object from the ad, so later
        // events from that ad are no longer handled here.
        this.interstitialAd.setInterstitialAdListener(null);
        // The ad is shown in the context passed at construction, not in the aggregating view's own
        // context.
        this.interstitialAd.showInterstitialAd(this.context);
    }

    @Override
    public final void onLandingPageClose() {
        Log.i("DomobSDKDemo", "onLandingPageClose");
    }

    @Override
    public final void onLandingPageOpen() {
        Log.i("DomobSDKDemo", "onLandingPageOpen");
    }
}
