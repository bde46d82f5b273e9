package com.drameria.dabeifu.service;

import android.os.Message;

import java.util.TimerTask;

class GetAppTimerTask extends TimerTask {
	final GetAppService service;

	GetAppTimerTask(GetAppService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Message msg = new Message();
		service.downloadProgressHandler.sendMessage(msg);

	}
}
