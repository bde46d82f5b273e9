package com.mobclick.android;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A stand-in for the Umeng analytics SDK's agent; it does no analytics work. The tracking calls do
 * nothing, and updateOnlineConfig hands an empty config to every registered listener.
 */
public class MobclickAgent {
	private static final List<UmengOnlineConfigureListener> listeners = new ArrayList<UmengOnlineConfigureListener>();

	public static void onError(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static synchronized void addOnlineConfigureListener(UmengOnlineConfigureListener listener) {
		listeners.add(listener);
	}

	public static synchronized void updateOnlineConfig(Context context) {
		for (UmengOnlineConfigureListener listener : listeners)
			listener.onDataReceived(new JSONObject());
	}
}
