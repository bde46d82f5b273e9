/*
 * Robolectric tests of the offer wall list, the detail screen and WanghaoAdDownloadService.
 * Download states are simulated by broadcasting a one-entry SerializableMap of AdInfo on the
 * download message action, and service commands are sent by calling onStartCommand directly with
 * an op_type. The task state sits in the AdInfo field named width: 1 running, 2 finished, 3
 * paused, 4 waiting, as the assertions here use them.
 */
package com.drameria.ad;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drameria.dabeifu.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

	Application app;
	WanghaoAdDownloadService service;

	@Before
	public void host() throws Exception {
		Host.start();
		app = RuntimeEnvironment.getApplication();
		new WanghaoAdView(app);
		service = Robolectric.buildService(WanghaoAdDownloadService.class).create().get();
	}

	/** The service's broadcast of App One's state. */
	void broadcast(int state, int progress) throws Exception {
		AdInfo task = new AdInfo("App One", "", "", "", 0, 0, "", state, progress, 0);
		app.sendBroadcast(new Intent("com.drameria.ad.download.message").putExtra("task", new SerializableMap(Collections.singletonMap("App One", task))));
		Host.runFor(300);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Job 4: the list shows the ads, its rows open the detail, its buttons follow the download states. */
	@Test
	public void appListShowsTheAdsAndFollowsTheDownloads() throws Exception {
		WanghaoAdView.openOfferWall(app);
		WanghaoAdAppListActivity activity = Robolectric.buildActivity(WanghaoAdAppListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// Two entries means both rows' icons arrived and were cached by AppIconImageHandler.
		AdStripTest.until(() -> activity.imageCache.size() == 2);
		ListView list = activity.findViewById(R.id.AppList_ListView);
		View row = list.getChildAt(0);
		assertEquals("App One Example app 1 2.1K", text(row, R.id.app_title) + " " + text(row, R.id.app_version) + " " + text(row, R.id.app_size));
		assertTrue(activity.imageCache.containsKey("http://ads.example/ads/app1_icon.png"));
		// An icon address with no dot in its last part is cached in the cache folder itself.
		File cache = new File(WanghaoAdView.CACHE_BASE_DIR);
		assertEquals(cache, new File(new ImageDownloadThread(activity.adView, "http://ads.example/ads/icon", null).localPath).getParentFile());
		assertEquals(cache, new File(activity.adView.new AdImageDownloadThread("http://ads.example/ads/icon", null).filePath).getParentFile());

		// Clearing makes the next started service the one the tap below sends.
		shadowOf(app).clearStartedServices();
		assertEquals("下载", text(list.getChildAt(0), R.id.download_button));
		list.getChildAt(0).findViewById(R.id.download_button).performClick();
		assertEquals("App One", ((AdInfo) shadowOf(app).getNextStartedService().getSerializableExtra("data")).getAdId());
		broadcast(1, 40);
		ProgressBar progress = list.getChildAt(0).findViewById(R.id.progressBar);
		// State 1 shows the row's progress bar at the broadcast progress, 40.
		assertEquals(View.VISIBLE + " 40", progress.getVisibility() + " " + progress.getProgress());
		broadcast(2, 100);
		// Only App One's row changes; App Two's still offers the download.
		assertEquals("安装 下载", text(list.getChildAt(0), R.id.download_button) + " " + text(list.getChildAt(1), R.id.download_button));
		broadcast(3, 0);// paused: a tap starts it again
		assertEquals("暂停中", text(list.getChildAt(0), R.id.download_button));
		list.getChildAt(0).findViewById(R.id.download_button).performClick();
		assertEquals(0, shadowOf(app).getNextStartedService().getIntExtra("op_type", -1));

		// Clicking row 1 starts the detail screen with App Two's AdInfo in the data extra.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("App Two", ((AdInfo) shadowOf(app).getNextStartedActivity().getSerializableExtra("data")).getAdId());
		activity.findViewById(R.id.btn_back).performClick();
		assertTrue(activity.isFinishing());
	}

	/** Job 5: the detail screen loads the page, goes back, downloads, and shows progress then completion. */
	@Test
	public void detailShowsThePageAndTheDownload() throws Exception {
		Intent intent = new Intent(app, WanghaoAdDetailActivity.class).putExtra("data", AdStripTest.ad("1", "http://ads.example/ads/app1.apk"));
		WanghaoAdDetailActivity activity = Robolectric.buildActivity(WanghaoAdDetailActivity.class, intent).setup().get();
		ShadowWebView web = shadowOf(activity.webView);
		assertEquals("http://ads.example/ads/app1.html", web.getLastLoadedUrl());
		// The page callbacks are called by hand: onPageStarted shows loadingView and
		// onPageFinished hides it.
		web.getWebViewClient().onPageStarted(activity.webView, web.getLastLoadedUrl(), null);
		int loading = activity.loadingView.getVisibility();
		web.getWebViewClient().onPageFinished(activity.webView, web.getLastLoadedUrl());
		assertEquals(View.VISIBLE + " " + View.GONE, loading + " " + activity.loadingView.getVisibility());
		// canGoBack is forced true, so the back button calls goBack once.
		web.setCanGoBack(true);
		activity.backButton.performClick();
		assertEquals(1, web.getGoBackInvocations());

		shadowOf(app).clearStartedServices();
		activity.findViewById(R.id.detail_download).performClick();
		assertEquals(0, shadowOf(app).getNextStartedService().getIntExtra("op_type", -1));
		// The detail receiver answers state 1 with the progress layout and state 2 with the
		// complete layout, hiding the progress.
		broadcast(1, 30);
		assertEquals(View.VISIBLE + " 30", activity.progressLayout.getVisibility() + " " + activity.progressBar.getProgress());
		broadcast(2, 100);
		assertEquals(View.VISIBLE + " " + View.GONE, activity.completeLayout.getVisibility() + " " + activity.progressLayout.getVisibility());
	}

	/**
	 * The cache path is downloadDir plus the name plus ".apk", so App One gives downloadDir + "App
	 * One.apk".
	 */
	AdInfo apk(String name, String apk) {
		AdInfo ad = AdStripTest.ad("3", apk);
		ad.setAdId(name);
		ad.setCachePath(WanghaoAdView.downloadDir + name + ".apk");
		return ad;
	}

	void command(int op, AdInfo ad) {
		// Calls onStartCommand synchronously on the service from the setup, with flags 0 and start
		// id 1, instead of starting it through the context.
		service.onStartCommand(new Intent(app, WanghaoAdDownloadService.class).putExtra("op_type", op).putExtra("data", ad), 0, 1);
	}

	/** Job 6: op 0 downloads with a progress notification and opens the installer; op 3 and op 4 answer. */
	@Test
	public void downloadEndsInTheInstallerAndStatesAreBroadcast() throws Exception {
		AdInfo ad = apk("App One", "http://ads.example/ads/app1.apk");
		// Op 0 toasts at once and posts the progress notification; the wait lasts until the
		// installer activity starts, which marks the end of the transfer.
		command(0, ad);
		assertEquals("App One 开始下载。。。", ShadowToast.getTextOfLatestToast());
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		assertEquals(R.layout.my_download_progressbar_layout, notifications.getAllNotifications().get(0).contentView.getLayoutId());
		AdStripTest.until(() -> shadowOf(app).peekNextStartedActivity() != null);
		// The saved file must be as long as the served file in the content folder.
		assertEquals(new File("stubs/content/ads/app1.apk").length(), new File(ad.getCachePath()).length());
		assertEquals("App One下载完成", notifications.getAllNotifications().get(0).tickerText);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());

		// Op 3 broadcasts the task map, where state 2 marks the finished download.
		command(3, ad);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(2, ((AdInfo) ((SerializableMap) sent.get(sent.size() - 1).getSerializableExtra("task")).map.get("App One")).width);
		// Op 4 opens the installer again for the same file.
		command(4, ad);
		assertEquals(install.getData(), shadowOf(app).getNextStartedActivity().getData());
	}

	/** A download that fails ends with the toast; op 1 stops a running transfer and keeps no file. */
	@Test
	public void failedDownloadToastsAndCancelStopsTheTransfer() throws Exception {
		// An address the content server lacks makes the transfer fail with a toast.
		command(0, apk("Gone", "http://ads.example/ads/missing.apk"));
		AdStripTest.until(() -> "Gone下载失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Gone下载失败!", ShadowToast.getTextOfLatestToast());

		AdInfo ad = apk("App Two", "http://ads.example/ads/app2.apk");
		// The task is built by hand and marked running so op 1 finds a transfer to stop; its
		// thread is then run on this thread and must leave no file.
		WanghaoAdDownloadService.AppTask task = service.new AppTask();
		task.adId = ad.adId;
		task.linkUrl = ad.linkUrl;
		task.cachePath = ad.cachePath;
		task.downloadThread = service.new AppDownloadThread(task);
		task.width = 1;// a running transfer
		service.taskMap.put(ad.adId, task);
		command(1, ad);
		task.downloadThread.run();
		assertFalse(new File(ad.getCachePath()).exists());
		assertTrue(task.downloadThread.downloadedSize < 2128);
		DownloadInfo info = new DownloadInfo(service);
		info.linkUrl = ad.linkUrl;
		info.cachePath = ad.cachePath;
		DownloadTask download = new DownloadTask(service, info);
		// A DownloadTask cancelled before it runs also leaves no file.
		download.cancel();
		download.run();
		assertFalse(new File(ad.getCachePath()).exists());
	}

	/** At most three transfers run at once: a fourth waits. */
	@Test
	public void aFourthDownloadWaitsWhileThreeRun() throws Exception {
		for (int i = 0; i < 4; i++) {
			WanghaoAdDownloadService.AppTask task = service.new AppTask();
			task.adId = "App " + i;
			task.downloadThread = service.new AppDownloadThread(task);
			// Three tasks in state 1 fill the running slots, so startDownloadData leaves the state
			// 4 task's thread unstarted, still NEW.
			task.width = i < 3 ? 1 : 4;// three running, one waiting
			service.taskMap.put(task.adId, task);
		}
		service.startDownloadData();
		assertEquals(Thread.State.NEW, service.taskMap.get("App 3").downloadThread.getState());
	}
}
