package com.drameria.dabeifu.service;

import android.os.Handler;
import android.os.Message;

import com.drameria.dabeifu.R;

final class DownMp3ProgressHandler extends Handler {
	final DownMp3Service service;
	
	DownMp3ProgressHandler(DownMp3Service service) {
		super();
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			// Multiplying by 1.0 forces floating division, so 512 of 2048 bytes gives 0.25 * 100 =
			// 25. A zero file size gives NaN or Infinity before the int cast.
			int progress = (int) (service.downloader.getDownloadedSize()/
							   (service.downloader.getFileSize() * 1.0)*100);
			service.notification.contentView.setProgressBar(R.id.download_show_status,100,progress,false);
			// The label stops at 99%, and "100%" is written only in the block below.
			service.notification.contentView.setTextViewText(R.id.download_progress_num,
											"已下载" + (progress==100?99:progress)+"%");
			service.notificationManager.notify(100, service.notification);
			if (progress == 100) {
			    service.notification.icon=android.R.drawable.stat_sys_download_done;
			    service.notification.contentView.setProgressBar(R.id.download_show_status,100,100,false);
				service.notification.contentView.setTextViewText(R.id.download_progress_num,"已下载100%");
				service.notificationManager.notify(100, service.notification);
				service.notificationManager.cancel(100);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
