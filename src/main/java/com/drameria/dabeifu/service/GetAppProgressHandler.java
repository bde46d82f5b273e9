/*
 * Rebuilds GetAppService's progress notification on each timer tick from the downloader's byte
 * counts, reposting it under id 0 with a bar and a percent label.
 */
package com.drameria.dabeifu.service;

import android.os.Handler;
import android.os.Message;

import com.drameria.dabeifu.R;

/**
 * It runs on the constructing thread's looper and is fed empty messages by GetAppTimerTask.
 */
final class GetAppProgressHandler extends Handler {
	final GetAppService service;

	GetAppProgressHandler(GetAppService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {

		// Floating division means 300 of 1200 bytes gives 25. The label stops at 99%, and
		// notification 0 is not cancelled in this handler.
		int percentValue = ((int) ((service.downloader.getDownloaded() / (service.downloader.getFileLength() * 1.0)) * 100));
		service.notification.contentView.setProgressBar(R.id.download_progress,
				100, percentValue, false);
		service.notification.contentView
				.setTextViewText(R.id.percent, "已下载"
						+ (percentValue == 100 ? 99 : percentValue) + "%");
		// Reusing id 0 replaces the existing notification in place, and the finish handler removes
		// it later.
		service.notificationManager.notify(0, service.notification);
	}

}
