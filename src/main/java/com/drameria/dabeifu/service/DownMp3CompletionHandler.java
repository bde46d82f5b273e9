/*
 * Handles the download task's finish message for DownMp3Service. It runs on the looper of the
 * thread that constructed the service, because the service creates it in a field initializer. On
 * result code 1 it fills progress notification 100, removes it, and stops the service's progress
 * timer. It then posts a separate "download finished" notification that opens TestMediaPlayer and
 * shows a toast naming the save directory. It reads the service's package-private fields directly,
 * so onStart must already have set notification, notificationManager and mTimer. Every exception
 * is printed and swallowed.
 */
package com.drameria.dabeifu.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.drameria.dabeifu.R;
import com.drameria.dabeifu.TestMediaPlayer;

/**
 * The service passes this handler to DownloadTask as its finish handler, so messages arrive from
 * the download task rather than from the UI.
 */
final class DownMp3CompletionHandler extends Handler {
	/**
	 * Strong reference to the owning service; the handler reads its notification, manager, timer,
	 * showName and downloadDir.
	 */
	final DownMp3Service service;

	DownMp3CompletionHandler(DownMp3Service service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			String[] retInfo = (String[]) msg.obj;
			// Only what == 1 is handled, and any other value leaves the notifications as they are.
			switch (msg.what) {
			case 1:
				try {
					service.notification.icon = android.R.drawable.stat_sys_download_done;
					service.notification.contentView.setProgressBar(R.id.download_progress, 100, 100, false);
					service.notification.contentView.setTextViewText(R.id.percent, "已下载完成");
					// The finished state is posted once under id 100 and then removed straight
					// away.
					service.notificationManager.notify(100, service.notification);
					service.notificationManager.cancel(100);
					// Stops the timer so that no further progress messages rewrite the
					// notification that was just cancelled.
					service.mTimer.cancel();

					//下载成功，就在通知列表中另外生成一个“下载完成”的notification并透明化开始时那个通知；
					Notification downFinishedNotification = new Notification(
							android.R.drawable.stat_sys_download_done, "下载完成", System
									.currentTimeMillis());
					downFinishedNotification.flags = Notification.FLAG_ONGOING_EVENT;
					downFinishedNotification.flags = Notification.FLAG_AUTO_CANCEL;
					// The tap target is TestMediaPlayer, matching the content intent of the
					// progress notification.
					PendingIntent contentIntent = PendingIntent.getActivity(
							service, 0, new Intent(service,
									TestMediaPlayer.class), 0);
					downFinishedNotification.setLatestEventInfo(service,
							service.showName + "  下载完成", null, contentIntent);
					// It is posted under a different id than the progress notification (100), so
					// the cancel above does not remove it.
					service.notificationManager.notify(2130837561, downFinishedNotification);
					// downloadDir ends with "/" when storage is mounted, so the toast shows the
					// full directory path.
					Toast.makeText(
							service,
							service.showName + "下载完成，存放路径："
									+ service.downloadDir, Toast.LENGTH_LONG).show();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
