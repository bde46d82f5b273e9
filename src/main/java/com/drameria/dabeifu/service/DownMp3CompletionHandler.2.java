package com.drameria.dabeifu.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.drameria.dabeifu.R;
import com.drameria.dabeifu.TestMediaPlayer;

final class DownMp3CompletionHandler extends Handler {
	final DownMp3Service service;
	
	DownMp3CompletionHandler(DownMp3Service service) {
		super();
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			Object downArgs = msg.obj;
			// Only what == 1 is handled, and any other value leaves the notifications as they are.
			switch (msg.what) {
			case 1:
				try {
					service.notification.icon=android.R.drawable.stat_sys_download_done;
					service.notification.contentView.setProgressBar(R.id.download_show_status,100,100,false);
					service.notification.contentView.setTextViewText(R.id.download_progress_num,"已下载完成");
					service.notificationManager.notify(100, service.notification);
					service.notificationManager.cancel(100);
					// Stops the timer so that no further progress messages rewrite the
					// notification that was just cancelled.
					service.progressTimer.cancel();
					//下载成功，就在通知列表中另外生成一个“下载完成”的notification并透明化开始时那个通知；
					Notification completeNotification = new Notification(android.R.drawable.stat_sys_download_done,"下载完成",
					         System.currentTimeMillis());  
					completeNotification.flags = Notification.FLAG_ONGOING_EVENT;
					completeNotification.flags = Notification.FLAG_AUTO_CANCEL;  
					Intent completeIntent = new Intent(service, TestMediaPlayer.class);
					PendingIntent pendingIntent = PendingIntent.getActivity(  
							service, 0, completeIntent, 0); 
					completeNotification.setLatestEventInfo(
							service, 
					        service.showName+"  下载完成", null, pendingIntent);
					// It is posted under a different id than the progress notification (100), so
					// the cancel above does not remove it.
					service.notificationManager.notify(R.drawable.download_complete, completeNotification);
					Toast.makeText(service, 
							service.showName+"下载完成，存放路径："+service.downloadDir, Toast.LENGTH_LONG).show();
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
