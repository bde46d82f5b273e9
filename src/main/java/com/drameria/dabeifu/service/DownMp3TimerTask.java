/*
 * On each scheduled tick it sends an empty Message to DownMp3Service's progress handler; the
 * message carries no data because the handler reads progress from the service's downloader.
 */
package com.drameria.dabeifu.service;

import android.os.Message;

import java.util.TimerTask;

/**
 * 计时器
 */
final class DownMp3TimerTask extends TimerTask {
	final DownMp3Service service;

	DownMp3TimerTask(DownMp3Service service) {
		this.service = service;
	}

	/**
	 * Runs on the Timer's thread, and the handler applies the update on its own looper thread.
	 */
	@Override
	public final void run() {
		// A fresh empty Message each tick, with what left at 0, which the progress handler
		// ignores.
		Message msg = new Message();
		service.downloadProgressHandler.sendMessage(msg);
	}
}
