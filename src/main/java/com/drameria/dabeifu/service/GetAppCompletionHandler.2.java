package com.drameria.dabeifu.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.drameria.dabeifu.R;

import java.io.File;

final class GetAppCompletionHandler extends Handler {
	final GetAppService service;
	
	GetAppCompletionHandler(GetAppService service) {
		super();
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			// msg.obj must be a String[] with at least two entries. Otherwise the outer catch
			// swallows the error before the switch and nothing is marked complete.
			String[] downArgs = (String[]) msg.obj;
			System.out.println(msg.what+",下载完成。。。。。。。。。。。。。。"+downArgs[1]+","+service.downloadDir+service.downloadName);
			switch (msg.what) {
			case 1:
				try {
					service.notification.icon=android.R.drawable.stat_sys_download_done;
					service.notification.contentView.setProgressBar(R.id.download_show_status,100,100,false);
					service.notification.contentView.setTextViewText(R.id.download_progress_num,"已下载完成");
					service.notificationManager.notify(0, service.notification);
					service.notificationManager.cancel(0);
					// Stops further progress messages, which would otherwise post notification 0
					// again.
					service.progressTimer.cancel();
					//下载成功，就在通知列表中另外生成一个“下载完成”的notification并透明化开始时那个通知；
					Notification completeNotification = new Notification(android.R.drawable.stat_sys_download_done,"下载完成",
					         System.currentTimeMillis());  
					completeNotification.flags = Notification.FLAG_ONGOING_EVENT;
					completeNotification.flags = Notification.FLAG_AUTO_CANCEL;  
					Intent completeIntent = new Intent(Intent.ACTION_VIEW);  
					completeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The path is plain concatenation, so downloadDir must end with a path
					// separator.
					completeIntent.setDataAndType(Uri.fromFile(new File(service.downloadDir+service.downloadName)),"application/vnd.android.package-archive");
					PendingIntent pendingIntent = PendingIntent.getActivity(  
					        service, 0, completeIntent, 0);  
					completeNotification.setLatestEventInfo(
							service, 
					        service.showName+"  下载完成，点击安装", null, pendingIntent);           
					// It uses a different id than the progress notification (0), so it survives
					// the cancel above.
					service.notificationManager.notify(R.drawable.download_complete, completeNotification);
					//下载成功后直接安装应用
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Required when starting an activity from a Service context.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(new File(service.downloadDir+service.downloadName)), "application/vnd.android.package-archive");            
					service.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
