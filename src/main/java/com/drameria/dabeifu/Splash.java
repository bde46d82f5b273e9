/*
 * Holds the first-launch splash: one static flag, set by either show or init, decides whether show
 * opens it, and it lives as long as the loaded class in the process.
 */
package com.drameria.dabeifu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Start screen. It is opened over the home screen once per process and, after a short delay,
 * NavigateRunnable returns to TestMediaPlayer and closes it.
 */
public class Splash extends Activity {
	/**
	 * Set once the splash has been opened or the player service has started in this process.
	 */
	private static boolean started = false;

	/**
	 * Opens the splash unless this process has already started, so it shows on the first launch
	 * only and never while music is already running.
	 */
	public static void show(Activity activity) {
		if(started){
			return;
		}
		started = true;
		activity.startActivity(new Intent(activity, Splash.class));
	}

	/**
	 * Called by the player service: marks the process as started, so show opens no splash.
	 */
	public static void init(Context context) {
		// The context is not used; only the flag changes.
		started = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// The Handler is created in onCreate on the main thread, so NavigateRunnable runs on the
		// main looper 2000 ms after the layout is set.
		new Handler().postDelayed(new NavigateRunnable(this), 2000);
	}
}
