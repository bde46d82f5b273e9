package com.drameria.dabeifu.service;

import android.os.Message;

import java.util.TimerTask;

class DownMp3TimerTask extends TimerTask {
	final DownMp3Service service;

	DownMp3TimerTask(DownMp3Service service) {
		this.service = service;
	}

	@Override
	public void run() {
		Message msg = new Message();
		service.downloadProgressHandler.sendMessage(msg);
	}
}
