/*
 * Handler that flips the activity's ViewFlipper to the next page with a random animation for every
 * message, whatever its what value.
 */
package com.drameria.dabeifu;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {
	final MainActivity activity ;
	MainHandler(MainActivity activity) {
		this.activity = activity ;
	}
	@Override
	public final void handleMessage(Message msg) {
		activity.showNextWithAnimation() ;
	}
}
