package cn.domob.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A stand-in for the Domob SDK's interstitial ad; it does no ad work. loadInterstitialAd tells
 * the listener, on the main thread, that there is no ad.
 */
public class DomobInterstitialAd {
	private DomobInterstitialAdListener listener;

	public DomobInterstitialAd(Context context) {
	}

	public void setInterstitialAdListener(DomobInterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadInterstitialAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onInterstitialAdFailed(DomobAdManager.ErrorCode.NO_FILL);
			}
		});
	}

	/** Nothing was loaded, so there is nothing to show. */
	public void showInterstitialAd(Context context) {
	}
}
