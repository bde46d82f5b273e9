package com.ycontrols.toolabc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A stand-in for the ycontrols ad SDK's service; it does no ad work and cannot be bound.
 */
public class MainService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
