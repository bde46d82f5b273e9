/*
 * Handler that sets the activity's SeekBar to the player's current position in milliseconds for
 * every message it receives.
 */
package com.drameria.dabeifu;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
	final MainActivity activity ;
	
	ProgressHandler(MainActivity activity) {
		this.activity = activity ;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		activity.progressBar.setProgress(activity.mediaPlayer.getCurrentPosition());
	}
}
