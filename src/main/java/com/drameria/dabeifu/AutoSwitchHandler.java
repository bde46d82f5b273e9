/*
 * Handles every message, whatever its content, by moving the activity's picture flipper one page
 * forward with a randomly chosen, timer-style transition.
 */
package com.drameria.dabeifu;

import android.os.Handler;
import android.os.Message;

class AutoSwitchHandler extends Handler{

	private final TestMediaPlayer m_context;
	
	AutoSwitchHandler(TestMediaPlayer context){
		m_context = context;
	}
	
	public void handleMessage(Message msg){
		m_context.switchPage(2,false);
	}
	
}
