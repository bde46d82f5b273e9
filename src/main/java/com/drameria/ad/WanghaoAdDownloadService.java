/*
 * Downloads ad APKs in a started service driven by the op_type intent extra: 0 queues unless the
 * ad id is already queued, 4 queues without that check, 1 cancels, 3 only broadcasts, and 11 shows
 * the floating icon. startDownload builds an AppTask with its notifications and thread and puts it
 * in taskMap. startDownloadData then starts one waiting task while fewer than 3 are downloading,
 * and keeps an 800 ms timer feeding DownloadProgressHandler. The handler removes finished or
 * failed tasks and calls startDownloadData again. A task's width is its state: 4 waiting, 1
 * downloading, 2 done, 3 failed; style counts failures.
 */
package com.drameria.ad;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 程序后台服务,执行广告下载
 * 
 */
public class WanghaoAdDownloadService extends Service {

	/**
	 * Recounted from scratch in startDownloadData as the number of width-1 tasks, then raised by
	 * startPendingTask when it starts a thread.
	 */
	private int activeCount = 0;// 当前正在下载的任务数
	private SharedPreferences preferences;
	NotificationManager notificationManager;
	/**
	 * Static, so the count carries across service instances. Each task takes two ids: from 88 a
	 * task gets 89 for progress and 90 for success, leaving the seed at 90.
	 */
	protected static int notificationSeed = 88;// 通知栏id种子


	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service only works through startService commands.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		MobclickAgent.onError(this);// 开启错误数据跟踪
	}

	@Override
	public void onDestroy() {
		WanghaoAdFloatIconView.getInstanse(this).removeFloatAdView();
		if (progressTimer != null)
			progressTimer.cancel();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// A missing extra defaults to 3, a plain broadcast. A null intent makes getIntExtra
			// throw, and the outer catch swallows it.
			int opType = intent.getIntExtra("op_type", 3);
			AdInfo adInfo;
			switch (opType) {
			case 0:// 下载指定文件
				try {
					adInfo = (AdInfo) intent.getSerializableExtra("data");
					if (adInfo != null) {
						// Keyed by ad id, so a second request for a queued ad only shows a toast.
						if (!taskMap.containsKey(adInfo.getAdId())) {
							adInfo.setPosition(4);
							startDownload(adInfo);
						} else {
							Toast.makeText(WanghaoAdDownloadService.this,
									adInfo.getAdId() + " 正在下载。。。",
									Toast.LENGTH_LONG).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 4:// 直接下载
				try {
					adInfo = (AdInfo) intent.getSerializableExtra("data");
					if (adInfo != null) {
						// No duplicate check here: taskMap.put in startDownload replaces any entry
						// with the same ad id.
						startDownload(adInfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:// 取消下载
				try {
					adInfo = (AdInfo) intent.getSerializableExtra("data");
					String adId = adInfo.getAdId();
					synchronized (taskMap) {
						if (adId != null && !adId.trim().equals("")
								&& taskMap.containsKey(adId)) {
							// Only a running thread (width 1) is told to stop. It notices at its
							// next read and returns without renaming the temp file.
							if (taskMap.get(adId).getWidth() == 1) {
								taskMap.get(adId).downloadThread.cancleDownload();
							}
							notificationManager.cancel(taskMap.get(adId).notificationId);
							notificationManager.cancel(taskMap.get(adId).notificationSuccessId);
							taskInfoMap.remove(adId);
							taskMap.remove(adId);
						}
					}
					broadcastTasks();
					// Cancelling frees a slot, so a waiting task is started straight away.
					this.startPendingTask();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:// 广播任务列表
				broadcastTasks();
				break;
			case 11:// 显示应用列表小图标
				WanghaoAdFloatIconView.getInstanse(this).showFloatIconView();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 广播任务列表用于更新UI界面
	 */
	final void broadcastTasks() {
		// Sends a copy of taskInfoMap as AdInfo values keyed by ad id, wrapped in a
		// SerializableMap under "task". Receivers read width as the state, height as the percent
		// and style as the failure count.
		Intent intent = new Intent("com.drameria.ad.download.message");
		Map<String, AdInfo> ackTask = new HashMap<String, AdInfo>();
		for (String id : taskInfoMap.keySet()) {
			AppTask downloadTask = taskInfoMap.get(id);
			AdInfo ack = new AdInfo(downloadTask.getAdId(),
					downloadTask.getTitle(), downloadTask.getContent(),
					downloadTask.getLinkUrl(), downloadTask.getType(),
					downloadTask.getDuration(), downloadTask.getCount(),
					downloadTask.getWidth(), downloadTask.getHeight(),
					downloadTask.getStyle());
			ackTask.put(id, ack);
		}
		SerializableMap serializableMap = new SerializableMap(ackTask);
		intent.putExtra("task", serializableMap);
		sendBroadcast(intent);
	}

	class AppTask extends AdInfo {
		private static final long serialVersionUID = 1L; 
		int notificationId;// 任务的全局唯一通知id
		int notificationSuccessId;// 下载成功后开启新通知用的id
		Notification notification;// 通知
		AppDownloadThread downloadThread;// 下载线程
	}

	/**
	 * 下载任务线程
	 * 
	 */
	class AppDownloadThread extends Thread {

		AppTask appTask;
		/**
		 * Taken from Content-Length. HttpURLConnection reports -1 when the server sends none.
		 */
		int fileTotalSize;
		/**
		 * Written by this thread and read by DownloadProgressHandler on another thread to compute
		 * the percentage.
		 */
		int downloadedSize = 0;
		File tempFile = null;
		boolean isContinue = true;// 是否继续下载

		public void cancleDownload() {
			isContinue = false;
		}

		/**
		 * 初始化下载任务
		 */
		public AppDownloadThread(AppTask appTask) {
			this.appTask = appTask;
			// Bytes go to a ".temp" file first. The real cache path, which startDownload checks
			// for an existing APK, appears only after a complete download.
			tempFile = new File(appTask.getCachePath() + ".temp");
			// Width 4 marks the task as waiting, which startPendingTask treats as ready to start.
			appTask.width = 4;
			isContinue = true;
		}

		@Override
		public void run() {
			super.run();
			appTask.width = 1;
			BufferedInputStream bufis = null;
			BufferedOutputStream outputWriter = null;
			HttpURLConnection conn = null;
			try {
				URL url = new URL(appTask.linkUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(30 * 1000);

				// Only HTTP 200 counts as success. Any other code is recorded as a failure, the
				// same way an exception is.
				if (conn.getResponseCode() == 200) {
					fileTotalSize = conn.getContentLength();
					System.out.println("获得下载文件大小=====》" + fileTotalSize);

					outputWriter = new BufferedOutputStream(
							new FileOutputStream(tempFile, false));
					bufis = new BufferedInputStream(conn.getInputStream());

					byte[] readBytes = new byte[4096];
					int len;
					// isContinue is checked before each 4096-byte read, so a cancel takes effect
					// at the next chunk boundary.
					while (isContinue && (len = bufis.read(readBytes)) != -1) {
						outputWriter.write(readBytes, 0, len);
						downloadedSize += len;
					}
					// The finally block still closes the streams. The width stays 1 and the
					// partial temp file is left on disk.
					if (!isContinue)
						return;// 已取消：不把未下完的文件当作下载完成
					outputWriter.flush();
					System.out.println("下载成功，重命名......");
					File f = new File(appTask.getCachePath());
					tempFile.renameTo(f);
					appTask.width = 2;// 转入完成

				} else {
					appTask.style++;
					appTask.width = 3;// 网络连接失败
					System.out.println("网络连接失败");
				}
			} catch (Exception e) {
				appTask.width = 3;
				appTask.style++;// 下载异常
				e.printStackTrace();
			} finally {
				if (bufis != null)
					try {
						bufis.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				if (outputWriter != null)
					try {
						outputWriter.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}

				if (conn != null)
					conn.disconnect();

			}
		}
	}

	/**
	 * Insertion order makes startPendingTask pick the earliest eligible task. taskMap holds the
	 * live queue; taskInfoMap keeps entries for the UI after the handler removes them here.
	 */
	Map<String, AppTask> taskMap = new LinkedHashMap<String, AppTask>();
	Map<String, AppTask> taskInfoMap = new LinkedHashMap<String, AppTask>();// 暂存任务信息以广播UI界面用于显示

	/**
	 * 下载任务状态监听Handler，用于更新UI显示以及下载任务的调度
	 */
	public Handler downloadProgressHandler = new DownloadProgressHandler(this);

	/**
	 * Created on demand in startDownloadData and cancelled there once no task is running, so ticks
	 * stop when the queue is idle.
	 */
	public Timer progressTimer = null;
	public TimerTask progressTask = null;

	/**
	 * 刷新任务队列用于分配任务
	 */
	final synchronized void startDownloadData() {
		activeCount = 0;
		Set<String> keys = taskMap.keySet();
		for (Iterator<String> it = keys.iterator(); it.hasNext();) {
			String key = it.next();
			AppTask task = taskMap.get(key);
			if (task.getWidth() == 1) {// 统计正在下载的任务数
				activeCount++;
			}
		}
		if (activeCount >= 3) {
			System.out.println("任务队列已满，请排队.......共有任务数：" + taskMap.size());
		} else {// 遍历任务队列，找出一个可执行的任务
			startPendingTask();
			System.out.println("<=========启动新任务=======>共有任务数：" + taskMap.size());
			if (progressTimer == null) {
				progressTimer = new Timer();
				progressTask = new DownloadTimerTask(this);
				progressTimer.schedule(progressTask, 0L, 800L);
			}
			if (activeCount == 0) {
				progressTimer.cancel();
				progressTask.cancel();
				progressTask = null;
				progressTimer = null;
			}
		}
	}

	/**
	 * Starts at most one thread per call: the first task in insertion order that is waiting (width
	 * 4), at width 0, or failed (width 3) with style under 5.
	 */
	private void startPendingTask() {
		String pendingAppName = null;
		synchronized (taskMap) {
			for (Iterator<String> iterator = taskMap.keySet().iterator(); iterator
					.hasNext();) {
				String key = iterator.next();
				AppTask appTask = taskMap.get(key);
				switch (appTask.getWidth()) {
				case 0:
					pendingAppName = appTask.adId;
					break;

				case 3:// 网络连接失败的重试机会有限
					if (appTask.getStyle() < 5) {
						pendingAppName = appTask.adId;
					}
					break;
				case 4:// 等待状态可以下载
					pendingAppName = appTask.adId;
					break;
				}
				if (pendingAppName != null) {
					break;
				}
			}
			if (pendingAppName != null && !pendingAppName.trim().equals("")) {
				taskMap.get(pendingAppName).downloadThread.start();
				activeCount++;
			}
		}
	}

	private void startDownload(AdInfo adInfo) {
		File file = new File(adInfo.getCachePath());
		// An APK already at the cache path opens the installer at once, and no task is created.
		if (file.exists()) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			startActivity(i);
		} else {
			Toast.makeText(WanghaoAdDownloadService.this,
					adInfo.getAdId() + " 开始下载。。。", Toast.LENGTH_LONG).show();
			notificationSeed++;
			AppTask appTask = new AppTask();
			// style starts at 4, so one failure raises it to 5. That equals the limit checked in
			// startPendingTask and the handler, and the task is then given up.
			appTask.style = 4;
			appTask.adId = adInfo.getAdId();
			appTask.linkUrl = adInfo.getLinkUrl();
			appTask.setCachePath(adInfo.getCachePath());
			

			System.out.println(appTask.getAdId() + ",url=" + appTask.linkUrl);
			appTask.notificationId = notificationSeed;
			// The pre-increment hands the success notification the id right after the progress id.
			appTask.notificationSuccessId = ++notificationSeed;
			appTask.notification = new Notification(
					android.R.drawable.stat_sys_download, appTask.adId + "开始下载....."
							, System.currentTimeMillis());
			appTask.notification.icon = android.R.drawable.stat_sys_download;
			appTask.notification.flags = Notification.FLAG_ONGOING_EVENT;// 将此通知放到通知栏的"Ongoing"即"正在运行"组中
			appTask.notification.flags = Notification.FLAG_AUTO_CANCEL;
			// This custom layout's progress bar runs from 0 to 100; DownloadProgressHandler
			// updates it on each tick.
			appTask.notification.contentView = new RemoteViews(
					getApplication().getPackageName(),
					R.layout.my_download_progressbar_layout);
			appTask.notification.contentView.setProgressBar(
					R.id.notificationbar_progress, 100, 0, false);
			appTask.notification.contentView.setTextViewText(
					R.id.notificationbar_progress_text, "0%");
			appTask.notification.contentView.setTextViewText(
					R.id.msg_content, appTask.adId);
			appTask.downloadThread = new AppDownloadThread(appTask);
			// The task must be in taskMap, at width 4 from its thread's constructor, before
			// startDownloadData looks for one to start.
			taskMap.put(appTask.adId, appTask);
			notificationManager.notify(appTask.notificationId,
					appTask.notification);

			startDownloadData();
		}
	}
}
