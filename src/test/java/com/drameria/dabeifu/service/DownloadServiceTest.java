/*
 * Drives the app's download services under Robolectric, starting each download from the menu a
 * user would tap. songDownload or the settings list records the service intent, and run creates
 * and starts that service, then calls Host.runFor. The checks then read back the saved file, the
 * notifications, the toasts and any intent the service started. Each saved file is compared byte
 * for byte with the file under stubs/content at the URL's path. One test swaps http.proxyPort for
 * a JDK HttpServer that ignores Range, and restores it afterwards.
 */
package com.drameria.dabeifu.service;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drameria.cache.DialogHelper;
import com.drameria.cache.DownloadTask;
import com.drameria.dabeifu.Host;
import com.drameria.dabeifu.R;
import com.drameria.dabeifu.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	/**
	 * Its path, /androidserver/mp3/online_song_one.mp3, is the one the tests pass to
	 * assertSameBytes, so the expected bytes are the file at stubs/content plus that path.
	 */
	static final String SONG = "http://203.0.113.20/androidserver/mp3/online_song_one.mp3";

	/**
	 * Records the services and activities the app starts; getNextStartedService and
	 * getNextStartedActivity take them off in the order they were started.
	 */
	ShadowApplication app;

	ShadowNotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		Host.start();
		Context context = RuntimeEnvironment.getApplication();
		app = shadowOf(RuntimeEnvironment.getApplication());
		// Notifications posted during a run are read back by id through this shadow; a finished
		// song must leave no notification with the progress id 100.
		notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** The song menu's "下载" as the app makes it, then the service started with its intent. */
	Intent songDownload(String name, String url) {
		// setup() takes the activity through create, start and resume, so the share menu dialog
		// can be shown over it.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DialogHelper.showShareMenu(activity, name, url, "");
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 0, 0);
		// Null if the click started no service.
		return app.getNextStartedService();
	}

	static <T extends Service> T run(Class<T> type, Intent intent) throws Exception {
		// create() runs onCreate, then startCommand(0, 1) calls onStartCommand with the intent,
		// flags 0 and startId 1; the service object is returned so tests can read its notification
		// and downloader fields.
		T service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
		// The checks that follow run only after Host.runFor(1500) returns, so they expect the
		// download to be over by then.
		Host.runFor(1500);
		return service;
	}

	static void assertSameBytes(String served, String saved) throws Exception {
		// The expected bytes come from stubs/content plus the served URL path, and the actual ones
		// from download/ under the Robolectric external storage directory.
		assertArrayEquals(Files.readAllBytes(new File("stubs/content" + served).toPath()),
				Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "download/" + saved).toPath()));
	}

	@Test
	public void song() throws Exception {
		File earlier = new File(Environment.getExternalStorageDirectory(), "download/Online Song One.mp3");
		earlier.getParentFile().mkdirs();
		Files.write(earlier.toPath(), new byte[100000]); // a longer file of that name from before
		// The earlier file is longer than the song, so equal bytes afterwards show that its extra
		// bytes were not kept.
		DownMp3Service service = run(DownMp3Service.class, songDownload("Online Song One", SONG));
		assertSameBytes("/androidserver/mp3/online_song_one.mp3", "Online Song One.mp3");
		// apply inflates the progress RemoteViews, so their title and percent texts can be read.
		View progress = service.notification.contentView.apply(service, null);
		assertEquals("Online Song One", ((TextView) progress.findViewById(R.id.title)).getText().toString());
		assertTrue(((TextView) progress.findViewById(R.id.percent)).getText().toString().startsWith("已下载"));
		assertNull("the progress notification is gone at 100%", notifications.getNotification(100));
		assertEquals("Online Song One  下载完成", shadowOf(notifications.getNotification(2130837561)).getContentTitle());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Online Song One下载完成"));
	}

	@Test
	public void app() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		((ListView) settings.findViewById(R.id.app_list_id)).performItemClick(null, 2, 2);
		Intent intent = app.getNextStartedService();
		assertEquals(GetAppService.class.getName(), intent.getComponent().getClassName());
		// Clears activities started before the download, so getNextStartedActivity below returns
		// the install intent that GetAppService started.
		app.clearNextStartedActivities();
		run(GetAppService.class, intent);
		assertSameBytes("/androidserver/attached/file/apks/baihuireader.apk", "百慧阅读.apk");
		assertEquals("百慧阅读  下载完成，点击安装", shadowOf(notifications.getNotification(2130837561)).getContentTitle());
		Intent install = app.getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Compared as File objects, so only the path of the data URI counts, not its scheme.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "download/百慧阅读.apk"), new File(install.getData().getPath()));
	}

	/** A server that ignores Range (200 with the whole file), with or without a length (chunked): the song is saved whole. */
	@Test
	public void songFromAServerWithoutRanges() throws Exception {
		for (boolean chunked : new boolean[] { false, true }) {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", ex -> {
				byte[] body = Files.readAllBytes(new File("stubs/content" + ex.getRequestURI().getPath()).toPath());
				// With length 0 the JDK server sends the body chunked, with no Content-Length;
				// with body.length it sends a fixed length.
				ex.sendResponseHeaders(200, chunked ? 0 : body.length);
				try (OutputStream out = ex.getResponseBody()) {
					out.write(body);
				}
			});
			server.start();
			String port = System.getProperty("http.proxyPort");
			System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
			try {
				run(DownMp3Service.class, songDownload("Song " + chunked, SONG));
			} finally {
				// Restored even if the run throws, so later tests reach the earlier proxy again.
				System.setProperty("http.proxyPort", port);
				server.stop(0);
			}
			// The name carries the loop value, so each pass checks its own file: Song false.mp3,
			// then Song true.mp3.
			assertSameBytes("/androidserver/mp3/online_song_one.mp3", "Song " + chunked + ".mp3");
		}
	}

	/** A file that can't be created (a name with a folder that isn't there) is reported as failed. */
	@Test
	public void aFileThatCannotBeCreatedIsReported() throws Exception {
		// A one-element array, because the anonymous handler can only capture effectively final
		// locals but must still record what it received.
		int[] what = new int[1];
		// Bound to the main looper, so handleMessage runs on the test thread when that looper is
		// run; each message overwrites what[0], so the last one's what is kept.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				what[0] = msg.what;
			}
		};
		new DownloadTask(SONG, Environment.getExternalStorageDirectory() + "/", "AC/DC.mp3", handler).start2();
		Host.runFor(500);
		assertEquals(2, what[0]);
	}

	/** No SD card: only a toast. A name leading out of the download folder: nothing is fetched or written. */
	@Test
	public void refusals() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// The storage state is set before the run, so the service finds no card.
		DownMp3Service service = run(DownMp3Service.class, songDownload("Song", SONG));
		assertEquals("SD卡不存在，请插入SD卡！", ShadowToast.getTextOfLatestToast());
		assertNull(service.downloader);

		// Mounted again, so in the second part only the name can cause the refusal.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		service = run(DownMp3Service.class, songDownload("../escaped", SONG));
		assertNull(service.downloader);
		// Used as given, ../escaped would place escaped.mp3 in the storage root, beside the
		// download folder.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "escaped.mp3").exists());
		// No notification at all, not even a progress one.
		assertTrue(notifications.getAllNotifications().isEmpty());

		// the system starts the sticky service again with no intent after its process was killed
		Robolectric.buildService(GetAppService.class).create().get().onStartCommand(null, 0, 2);
	}
}
