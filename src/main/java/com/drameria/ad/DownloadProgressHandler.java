/*
 * Turns each timer tick into notification updates and queue scheduling for
 * WanghaoAdDownloadService. Each tick walks the service's taskMap and copies every task into
 * taskInfoMap for the UI. It writes the download percentage into the task's progress notification
 * and its height field. Finished tasks (width 2) and tasks that have run out of retries (width 3,
 * style at least 5) are removed from taskMap, and the service is asked to start the next queued
 * download. The tick ends by broadcasting the task list.
 */
package com.drameria.ad;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

final class DownloadProgressHandler extends Handler {
	final WanghaoAdDownloadService service;

	DownloadProgressHandler(
			WanghaoAdDownloadService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		Set<String> keys = service.taskMap.keySet();
		for (Iterator<String> it = keys.iterator(); it.hasNext();) {
			String name = it.next();
			WanghaoAdDownloadService.AppTask appTask = service.taskMap
					.get(name);
			// Entries copied here are not dropped by it.remove() below, so finished and failed
			// tasks stay in the broadcast list until a cancel command removes them.
			service.taskInfoMap.put(appTask.getAdId(), appTask);// 暂存任务信息
			// 更新通知进度条
			int progresslVlue = (int) ((appTask.downloadThread.downloadedSize / (appTask.downloadThread.fileTotalSize * 1.0)) * 100);
			appTask.notification.contentView.setProgressBar(
					R.id.notificationbar_progress, 100, progresslVlue,
					false);
			// The label never reads 100; a full download is shown as 99% until the completion
			// notification replaces this one.
			appTask.notification.contentView.setTextViewText(
					R.id.notificationbar_progress_text, "已下载"
							+ (progresslVlue == 100 ? 99 : progresslVlue)
							+ "%");

			service.notificationManager.notify(appTask.notificationId,
					appTask.notification);
			appTask.height = progresslVlue;

			// The check needs both the full percentage and width 2, and the download thread sets
			// width 2 only after it renames the temp file to the cache path.
			if (progresslVlue == 100
					&& appTask.width == 2) {
				Notification notification = new Notification(
						android.R.drawable.stat_sys_download_done,
						appTask.adId + "下载完成",
						System.currentTimeMillis());
				notification.flags = Notification.FLAG_ONGOING_EVENT;
				notification.flags = Notification.FLAG_AUTO_CANCEL;

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// 设置intent的data和Type属性。
				File file = new File(appTask.getCachePath());
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				PendingIntent pendingIntent = PendingIntent.getActivity(
						service, 0, intent, 0);
				notification.setLatestEventInfo(service,
						appTask.adId + "  下载完成，点击安装", null, pendingIntent);
				// The completion notification uses the task's second id, so it can stay while the
				// progress notification under notificationId is cancelled.
				service.notificationManager.notify(appTask.notificationSuccessId,
						notification);// 下载完成后，一直在通知栏等待安装
				service.notificationManager.cancel(appTask.notificationId);

				Intent intentInstall = new Intent(Intent.ACTION_VIEW);
				intentInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// 设置intent的data和Type属性。
				File fileInstall = new File(appTask.getCachePath());
				intentInstall.setDataAndType(Uri.fromFile(fileInstall),
						"application/vnd.android.package-archive");
				service.startActivity(intentInstall);
				// Removal goes through the iterator so that taskMap is not changed behind this
				// loop, which would throw ConcurrentModificationException.
				it.remove();

				appTask.setWidth(2);

				service.startDownloadData();

			} else if (appTask.width == 3
					&& appTask.style >= 5) {// 网络重试5次失败，放弃
				Toast.makeText(service,
						appTask.adId + "下载失败!", Toast.LENGTH_LONG).show();
				it.remove();
				appTask.setWidth(3);
				service.startDownloadData();
			} else if (appTask.width == 1) {
			}
		}
		service.broadcastTasks();// 广播更新UI界面进度 
	}

}
