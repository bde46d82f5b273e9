package com.baidu.mobads;

import org.json.JSONObject;

/**
 * A stand-in for the Baidu Mobads SDK's banner listener; it does no ad work.
 */
public interface AdViewListener {
	void onAdFailed(String reason);

	void onAdReady(AdView adView);

	void onAdShow(JSONObject info);

	void onAdClick(JSONObject info);

	void onAdSwitch();

	void onVideoClickAd();

	void onVideoClickClose();

	void onVideoClickReplay();

	void onVideoError();

	void onVideoFinish();

	void onVideoStart();
}
