/*
 * Downloads an app package in the background and shows its progress in notification 0. onCreate
 * checks external storage once. onStart reads the "url", "showname" and "download_name" extras and
 * builds the notification, which opens MainActivity when tapped. It then starts a DownloadTask
 * into <storage>/download/ and schedules a 200 ms Timer feeding GetAppProgressHandler. The task
 * reports completion to GetAppCompletionHandler, which opens the installer. The handlers read the
 * package-private fields directly, so those must be set in onStart before any tick or finish
 * message. The service is not bindable.
 */
package com.drameria.dabeifu.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.drameria.cache.DownloadTask;
import com.drameria.dabeifu.MainActivity;
import com.drameria.dabeifu.R;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class GetAppService extends Service {
	Notification notification;
	private String downloadUrl;
	String showName;
	/**
	 * Package-private because the completion handler builds the installer file path from it.
	 */
	String downloadName;
	NotificationManager notificationManager;
	/**
	 * Stays null until a start on mounted storage, and the timer starts only after it is set.
	 */
	DownloadTask downloader = null;
	
	private String sdcardPath;
	private boolean sdcardMounted;

	/**
	 * Stays empty unless storage was mounted; otherwise it ends with "/" for plain concatenation.
	 */
	String downloadDir = "";
	/**
	 * Built at construction, so both handlers bind to the constructing thread's looper.
	 */
	public Handler downloadProgressHandler = new GetAppProgressHandler(this);
	Handler downloadFinishedHandler = new GetAppCompletionHandler(this);
	/**
	 * Stays null until a download starts; the completion handler cancels it.
	 */
	public Timer mTimer = null;
	public TimerTask progressTask = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Read only once, so later mount changes are not seen by this instance.
		sdcardMounted = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdcardMounted) {
			//sdcard 可用
			sdcardPath = Environment.getExternalStorageDirectory() + "/";
		}
		MobclickAgent.onError(this);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A sticky service that the system starts again after its process was killed gets no intent.
		if (intent == null) {
			return;
		}
		// getExtras() must be non-null here, because nothing in this method catches the exception
		// it would cause.
		downloadUrl = intent.getExtras().getString("url");
		showName = intent.getExtras().getString("showname");
		downloadName = intent.getExtras().getString("download_name");
 
		System.out.println("name=" + showName + ",download_name=" + downloadName
				+ ",url=" + downloadUrl);

		notification = new Notification(android.R.drawable.stat_sys_download,
				"", System.currentTimeMillis());
		notification.icon = android.R.drawable.stat_sys_download;
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.contentView = new RemoteViews(getApplication()
				.getPackageName(), R.layout.downloadnotification);
		notification.contentView.setProgressBar(R.id.download_progress, 100, 0,
				false);
		notification.contentView.setTextViewText(R.id.percent, "0%");
		notification.contentView.setTextViewText(R.id.title, showName);
		// Tapping the progress notification opens MainActivity.
		notification.contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, MainActivity.class), 0);

		notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);

		if(sdcardMounted){
			//sdcard可用
			downloadDir = sdcardPath + "download/";
			File file = new File(downloadDir);
			if (!file.exists()) {
				// mkdir creates only the final "download" level under the storage root.
				file.mkdir();
			}
			// A name resolving outside downloadDir ends the start with no download and no timer,
			// after the notification has been built but never posted.
			if (!isInsideDownloadDir(downloadName)) {
				return;
			}
			
			downloader = new DownloadTask(downloadUrl, downloadDir,
					downloadName, downloadFinishedHandler);
			downloader.start2();
			
			mTimer = new Timer();
			progressTask = new GetAppTimerTask(this);
			// First tick at once, then every 200 ms until the completion handler cancels the
			// timer.
			mTimer.schedule(progressTask, 0, 200);
		}else{
			Toast.makeText(GetAppService.this, "SD卡不存在，请插入SD卡！", Toast.LENGTH_SHORT).show();
		}
		

	}

	/**
	 * Canonicalizes both paths and accepts the name only if it resolves strictly below the base.
	 * For example, with base /mnt/sdcard/download, "app.apk" passes and "../app.apk" resolving to
	 * /mnt/sdcard/app.apk fails. The trailing separator rejects sibling directories sharing the
	 * prefix, as well as the base itself. Null passes unchecked, and an IOException rejects.
	 */
	private boolean isInsideDownloadDir(String name) {
		if (name == null) {
			return true;
		}
		try {
			File base = new File(downloadDir).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (java.io.IOException e) {
			return false;
		}
	}

}
