/*
 * Handles the download task's finish message for GetAppService. On result code 1 it fills and
 * removes progress notification 0 and stops the progress timer. It then posts a separate
 * "finished, tap to install" notification whose intent views the downloaded file as an Android
 * package archive. Right after that it starts the same install view directly, so the installer
 * opens without a tap. Everything reads the service's package-private fields, so onStart must have
 * set notification, notificationManager, mTimer, downloadDir and downloadName. Exceptions are
 * printed and swallowed at both levels.
 */
package com.drameria.dabeifu.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.drameria.dabeifu.R;

import java.io.File;

/**
 * Like the other finish handler, it binds to the looper of the thread that constructed the
 * service.
 */
final class GetAppCompletionHandler extends Handler {
	final GetAppService service;
	
	

	GetAppCompletionHandler(GetAppService service) {
		this.service = service;
	}
	@Override
	public final void handleMessage(Message msg) {
		try{
		// msg.obj must be a String[] with at least two entries. Otherwise the outer catch
		// swallows the error before the switch and nothing is marked complete.
		String[] retInfo = (String[]) msg.obj;
		// retInfo[1] is logged before the switch, so a short array fails here even for result
		// codes other than 1.
		System.out.println(msg.what + ",下载完成。。。。。。。。。。。。。。" + retInfo[1]
				+ "," + service.downloadDir + service.downloadName);
		switch (msg.what) {
		case 1:
			try{
			service.notification.icon = android.R.drawable.stat_sys_download_done;
			service.notification.contentView.setProgressBar(R.id.download_progress,
					100, 100, false);
			service.notification.contentView.setTextViewText(R.id.percent, "已下载完成");
			// Posted once under id 0 in its finished state, then removed straight away.
			service.notificationManager.notify(0, service.notification);
			service.notificationManager.cancel(0);
			// Stops further progress messages, which would otherwise post notification 0
			// again.
			service.mTimer.cancel();

			//下载成功，就在通知列表中另外生成一个“下载完成”的notification并透明化开始时那个通知；
			Notification downFinishedNotification = new Notification(
					android.R.drawable.stat_sys_download_done, "下载完成", System
							.currentTimeMillis());
			downFinishedNotification.flags = Notification.FLAG_ONGOING_EVENT;
			downFinishedNotification.flags = Notification.FLAG_AUTO_CANCEL;
			// The tap intent for the notification is built the same way as the one started below.
			Intent intent2 = new Intent(Intent.ACTION_VIEW);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The path is plain concatenation, so downloadDir must end with a path
			// separator.
			intent2.setDataAndType(
					Uri.fromFile(new File(service.downloadDir + service.downloadName)),
					"application/vnd.android.package-archive");
			PendingIntent contentIntent = PendingIntent.getActivity(service, 0,
					intent2, 0);
			downFinishedNotification.setLatestEventInfo(service, service.showName
					+ "  下载完成，点击安装", null, contentIntent);
			// It uses a different id than the progress notification (0), so it survives
			// the cancel above.
			service.notificationManager.notify(2130837561, downFinishedNotification);

			//下载成功后直接安装应用
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Required when starting an activity from a Service context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// It uses the same file as the notification intent: downloadDir + downloadName.
			intent.setDataAndType(
					Uri.fromFile(new File(service.downloadDir + service.downloadName)),
					"application/vnd.android.package-archive");
			// The install view opens at once, while the notification stays as a second way to open
			// it.
			service.startActivity(intent);
			}catch(Exception ex){ex.printStackTrace();}
			break;
		default:
			break;
		}}catch(Exception ex){
			
			ex.printStackTrace();
		}
	}
}
