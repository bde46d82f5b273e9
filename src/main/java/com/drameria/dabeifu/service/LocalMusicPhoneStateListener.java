/*
 * Pauses the service's media player when a call rings or is answered, and restarts it once the
 * line goes idle, but only if this listener paused it, as tracked by a flag kept between
 * callbacks.
 */
package com.drameria.dabeifu.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class LocalMusicPhoneStateListener extends PhoneStateListener {
	final PlayLocalMusicService service;
	/** Only music that a call paused is started again when the call ends. */
	private boolean pausedByCall;
	
	private LocalMusicPhoneStateListener(PlayLocalMusicService service) {
		super();
		this.service = service;
	}

	public final void onCallStateChanged(int state, String incomingNumber) {  //来电时暂停音乐，通话结束后继续播放
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
		case TelephonyManager.CALL_STATE_OFFHOOK:
			// Ringing then answering reaches here twice; the second time the player is already
			// paused, so the flag set while ringing stays true.
			if (service.mediaPlayer != null)
				if (service.mediaPlayer.isPlaying()) {
					service.mediaPlayer.pause();
					pausedByCall = true;
				}
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			if (pausedByCall && service.mediaPlayer != null)
				if (!service.mediaPlayer.isPlaying()) {
					service.mediaPlayer.start();
				}
			// Cleared on every idle state so that a later pause made outside a call is not undone.
			pausedByCall = false;
			break;
		}
	}

	LocalMusicPhoneStateListener(PlayLocalMusicService service, byte unused) {
		this(service);
	}
}
