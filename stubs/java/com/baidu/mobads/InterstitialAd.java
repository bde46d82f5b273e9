package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A stand-in for the Baidu Mobads SDK's interstitial ad; it does no ad work. loadAd tells the
 * listener, on the main thread, that there is no ad.
 */
public class InterstitialAd {
	private InterstitialAdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onAdFailed("no ad");
			}
		});
	}

	/** Nothing was loaded, so there is nothing to show. */
	public void showAd(Activity activity) {
	}
}
