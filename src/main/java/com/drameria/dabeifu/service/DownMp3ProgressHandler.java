package com.drameria.dabeifu.service;

import android.os.Handler;
import android.os.Message;

import com.drameria.dabeifu.R;

class DownMp3ProgressHandler extends Handler {
	final DownMp3Service service;

	DownMp3ProgressHandler(DownMp3Service service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			int percentValue =((int) ((service.downloader.getTotalReadSize() / (service.downloader.getFileSize() * 1.0)) * 100));
			service.notification.contentView.setProgressBar(R.id.download_progress, 100, percentValue,
					false);
			service.notification.contentView.setTextViewText(R.id.percent, "已下载"
					+ (percentValue == 100 ? 99 : percentValue) + "%");
			service.notificationManager.notify(100, service.notification);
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
