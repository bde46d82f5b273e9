package com.baidu.mobads;

/**
 * A stand-in for the Baidu Mobads SDK's interstitial listener; it does no ad work.
 */
public interface InterstitialAdListener {
	void onAdClick(InterstitialAd ad);

	void onAdDismissed();

	void onAdFailed(String reason);

	void onAdPresent();

	void onAdReady();
}
