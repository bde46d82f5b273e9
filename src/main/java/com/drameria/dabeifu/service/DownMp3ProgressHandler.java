/*
 * Rebuilds DownMp3Service's progress notification on every timer tick. It reads the downloaded and
 * total byte counts straight from the service's downloader, so each message needs no payload. It
 * writes the bar and percent label and reposts under id 100. When the ratio reaches 100 it shows a
 * finished icon and then removes the notification.
 */
package com.drameria.dabeifu.service;

import android.os.Handler;
import android.os.Message;

import com.drameria.dabeifu.R;

/**
 * It runs on the looper of the thread that built the service, and DownMp3TimerTask feeds it from
 * the Timer thread.
 */
final class DownMp3ProgressHandler extends Handler {
	final DownMp3Service service;

	DownMp3ProgressHandler(DownMp3Service service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			// Multiplying by 1.0 forces floating division, so 512 of 2048 bytes gives 0.25 * 100 =
			// 25. A zero file size gives NaN or Infinity before the int cast.
			int percentValue =((int) ((service.downloader.getDownloaded() / (service.downloader.getFileLength() * 1.0)) * 100));
			service.notification.contentView.setProgressBar(R.id.download_progress, 100, percentValue,
					false);
			// The label stops at 99%, and "100%" is written only in the block below.
			service.notification.contentView.setTextViewText(R.id.percent, "已下载"
					+ (percentValue == 100 ? 99 : percentValue) + "%");
			// Reposting under the same id 100 updates the existing notification in place.
			service.notificationManager.notify(100, service.notification);
			// This can fire on a tick before the finish handler runs, and both paths then cancel
			// id 100.
			if (percentValue == 100) {
				service.notification.icon = android.R.drawable.stat_sys_download_done;
				service.notification.contentView.setProgressBar(R.id.download_progress, 100, 100, false);
				service.notification.contentView.setTextViewText(R.id.percent, "已下载100%");
				service.notificationManager.notify(100, service.notification);

				// 取消通知
				service.notificationManager.cancel(100);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
