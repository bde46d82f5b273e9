/*
 * Runs on the service's Timer thread every 800 ms. It posts an empty message so
 * DownloadProgressHandler does its work on the handler's thread, then broadcasts the task list
 * directly.
 */
package com.drameria.ad;

import android.os.Message;

import java.util.TimerTask;

final class DownloadTimerTask extends TimerTask {
	final WanghaoAdDownloadService service;

	DownloadTimerTask(WanghaoAdDownloadService service) {
		super();
		this.service = service;
	}

	@Override
	public final void run() {
		Message msg = new Message();
		service.downloadProgressHandler.sendMessage(msg);
		service.broadcastTasks();

	}

}
