package com.mobclick.android;

import org.json.JSONObject;

/**
 * A stand-in for the Umeng analytics SDK's online-config listener; it does no analytics work.
 */
public interface UmengOnlineConfigureListener {
	void onDataReceived(JSONObject data);
}
