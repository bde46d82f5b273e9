/*
 * Updates the static time labels: what 0 sets the elapsed time and what 1 sets the total time,
 * each from arg1 formatted as mm:ss by formitMusicTime.
 */
package com.drameria.dabeifu;

import android.os.Handler;
import android.os.Message;

final class TimeHandler extends Handler{
	
	public void handleMessage(Message msg){
		switch (msg.what) {
		case 0:
			TestMediaPlayer.currentTimeText.setText(TestMediaPlayer.formitMusicTime(msg.arg1));
			break;
		case 1:
			TestMediaPlayer.totalTimeText.setText(TestMediaPlayer.formitMusicTime(msg.arg1));
			break;
		}
	}
	
}
