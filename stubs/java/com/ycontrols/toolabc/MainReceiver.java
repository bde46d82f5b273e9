package com.ycontrols.toolabc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A stand-in for the ycontrols ad SDK's receiver; it does no ad work and ignores what it receives.
 */
public class MainReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
