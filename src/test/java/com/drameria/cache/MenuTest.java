/*
 * Robolectric tests of the home screen's menus and exit dialog in TestMediaPlayer. Each menu opens
 * as a dialog with a ListView whose rows are clicked by position. The tests then read what the app
 * started from the application shadow, which setUp empties after the home screen has loaded, so
 * only a test's own starts are seen.
 */
package com.drameria.cache;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drameria.ad.WanghaoAdAppListActivity;
import com.drameria.dabeifu.Host;
import com.drameria.dabeifu.R;
import com.drameria.dabeifu.SettingActivity;
import com.drameria.dabeifu.TestMediaPlayer;
import com.drameria.dabeifu.service.DownMp3Service;
import com.drameria.dabeifu.service.PlayLocalMusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	TestMediaPlayer home;

	ShadowApplication app;

	@Before
	public void setUp() throws Exception {
		Host.start();
		home = Robolectric.buildActivity(TestMediaPlayer.class).setup().get();
		// 1500 ms lets the home screen's loading and its first started activities and services
		// finish before they are cleared.
		Host.runFor(1500);
		app = shadowOf(RuntimeEnvironment.getApplication());
		app.clearNextStartedActivities();
		app.clearStartedServices();
	}

	/** Taps the button and then the row of the menu it opens. */
	static Dialog tap(View button, int row) {
		button.performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		ListView list = menu.findViewById(R.id.list);
		// A null row view is enough for the item click here; the menu must close after any row.
		list.performItemClick(null, row, row);
		assertFalse(menu.isShowing());
		return menu;
	}

	View firstSong() {
		return ((ListView) home.findViewById(R.id.musicListView)).getChildAt(0);
	}

	static String name(View song) {
		return ((TextView) song.findViewById(R.id.musicName)).getText().toString();
	}

	@Test
	public void settingsMenu() {
		View more = home.findViewById(R.id.musicMore);
		// Settings menu rows: 0 opens SettingActivity, 1 a share chooser whose inner intent
		// carries the share text, 2 the app list.
		Dialog menu = tap(more, 0);
		assertEquals("系统设置", ((TextView) menu.findViewById(R.id.dialog_title)).getText().toString());
		assertEquals(3, ((ListView) menu.findViewById(R.id.list)).getCount());
		assertEquals(SettingActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
		tap(more, 1);
		Intent send = app.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(home.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
		tap(more, 2);
		assertEquals(WanghaoAdAppListActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void songMenu() throws Exception {
		String song = name(firstSong());
		// The first local song already exists on storage, so row 0 only toasts its path and starts
		// no download.
		Dialog menu = tap(firstSong().findViewById(R.id.musicMore), 0);
		assertEquals(song, ((TextView) menu.findViewById(R.id.dialog_title)).getText().toString());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(song + "已经存在，路径："));
		assertNull(app.getNextStartedService());
		tap(firstSong().findViewById(R.id.musicMore), 1);
		Intent send = app.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the song name, a fixed recommendation phrase and the download_url
		// string.
		assertEquals(song + "真的非常好听，推荐给您听听吧。" + home.getString(R.string.download_url), send.getStringExtra(Intent.EXTRA_TEXT));

		GridView tabs = home.findViewById(R.id.bottom_menu_grid);
		// Tab 1 switches the list to online songs; 1500 ms lets them load from the content server.
		tabs.performItemClick(tabs.getChildAt(1), 1, 1);
		Host.runFor(1500);
		assertEquals("Online Song One", name(firstSong()));
		tap(firstSong().findViewById(R.id.musicMore), 0);
		// For an online song, row 0 toasts and starts DownMp3Service with the mp3 URL and the song
		// name plus ".mp3".
		assertEquals("Online Song One,开始下载...", ShadowToast.getTextOfLatestToast());
		Intent download = app.getNextStartedService();
		assertEquals(DownMp3Service.class.getName(), download.getComponent().getClassName());
		assertTrue(download.getStringExtra("url").endsWith("/androidserver/mp3/online_song_one.mp3"));
		assertEquals("Online Song One.mp3", download.getStringExtra("download_name"));
	}

	@Test
	public void exitDialog() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Each back press opens a fresh exit dialog: btn_share_qr only closes it, btn_wechat moves
		// the task back without finishing, and btn_alipay starts PlayLocalMusicService with msg 3
		// and finishes.
		home.dispatchKeyEvent(back);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_share_qr).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());

		home.dispatchKeyEvent(back);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_wechat).performClick();
		assertTrue(shadowOf(home).isTaskMovedToBack());
		assertFalse(home.isFinishing());

		home.dispatchKeyEvent(back);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_alipay).performClick();
		Intent stop = app.getNextStartedService();
		assertEquals(PlayLocalMusicService.class.getName(), stop.getComponent().getClassName());
		assertEquals(3, stop.getIntExtra("msg", -1));
		assertTrue(home.isFinishing());
	}
}
