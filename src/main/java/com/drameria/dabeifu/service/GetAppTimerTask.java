/*
 * On each scheduled tick it sends an empty Message to GetAppService's progress handler, which
 * reads progress from the service's downloader rather than from the message.
 */
package com.drameria.dabeifu.service;

import android.os.Message;

import java.util.TimerTask;

/**
 * 计时器
 */
final class GetAppTimerTask extends TimerTask {
	final GetAppService service;

	GetAppTimerTask(GetAppService service) {
		this.service = service;
	}

	/**
	 * Runs on the Timer's thread, and the handler applies the update on its own looper thread.
	 */
	@Override
	public final void run() {
		// A fresh empty Message each tick; the progress handler ignores its what and obj.
		Message msg = new Message();
		service.downloadProgressHandler.sendMessage(msg);

	}
}
