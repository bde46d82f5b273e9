package com.drameria.dabeifu.service;

import android.os.Handler;
import android.os.Message;

import com.drameria.dabeifu.R;

class GetAppProgressHandler extends Handler {
	final GetAppService service;

	GetAppProgressHandler(GetAppService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {

		int percentValue = ((int) ((service.downloader.getTotalReadSize() / (service.downloader.getFileSize() * 1.0)) * 100));
		service.notification.contentView.setProgressBar(R.id.download_progress,
				100, percentValue, false);
		service.notification.contentView
				.setTextViewText(R.id.percent, "已下载"
						+ (percentValue == 100 ? 99 : percentValue) + "%");
		service.notificationManager.notify(0, service.notification);
	}

}
