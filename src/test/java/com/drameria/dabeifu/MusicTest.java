/*
 * Tests the TestMediaPlayer screen and the two player services under Robolectric. Here the
 * activity's service intents are not run on their own: sent() takes the next queued intent for
 * PlayLocalMusicService, and deliver() hands it to a controller kept in the service field,
 * creating the service on first use. Playback assertions then read the service's mediaPlayer by
 * reflection. setUp() resets TestMediaPlayer's static list, index and status before each test,
 * because those statics outlive one activity, and stopService() ends the service after each test
 * so its polling thread does not run on into the next.
 */
package com.drameria.dabeifu;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drameria.ad.WanghaoAdView;
import com.drameria.dabeifu.model.Mp3Item;
import com.drameria.dabeifu.service.PlayLocalMusicService;
import com.drameria.dabeifu.service.PlayNetwordMusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The music player: song lists, playback through PlayLocalMusicService and back, controls, panel, calls, wake lock. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

	/**
	 * The Robolectric application, used for system services and preferences.
	 */
	final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Built by the first deliver() and reused after that; null until a test plays something, and
	 * set back to null by a test that destroys the service itself.
	 */
	ServiceController<PlayLocalMusicService> service;

	@Before
	public void setUp() throws Exception {
		Host.start();
		// as on a device, start() on a player with no song puts it in its error state
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		TestMediaPlayer.mMusicList.clear();
		TestMediaPlayer.curentMusicIndex = -1;
		TestMediaPlayer.curentMusicStatus = -1;
	}

	@After
	public void stopService() {
		if (service != null) { // as the stop menu does: msg 3, run_status false ends the service's thread
			// Start id 99 only has to differ from the ids deliver() uses; destroy() then runs the
			// service's onDestroy.
			service.withIntent(new Intent().putExtra("msg", 3).putExtra("run_status", false)).startCommand(0, 99).destroy();
		}
	}

	static TestMediaPlayer open() throws Exception {
		// setup() runs create, start and resume, then 1500 ms lets the screen's loading finish
		// before the test looks at the list.
		TestMediaPlayer p = Robolectric.buildActivity(TestMediaPlayer.class).setup().get();
		Host.runFor(1500);
		return p;
	}

	static View row(TestMediaPlayer p, int i, int id) {
		// i is a child index of the ListView, so it counts laid-out rows, not adapter positions.
		return p.musicListView.getChildAt(i).findViewById(id);
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	static View bar(TestMediaPlayer p, int id) { // the bottom bar's button (rows use the same ids)
		// Rows reuse the same ids, so the search starts from play_next's parent to reach the
		// bottom bar's copy rather than a row's.
		return ((View) p.findViewById(R.id.play_next).getParent()).findViewById(id);
	}

	static void tab(TestMediaPlayer p, int i) throws Exception {
		// Grid position i is also passed as the item id.
		p.menuGridView.performItemClick(p.menuGridView.getChildAt(i), i, i);
		Host.runFor(1500);
	}

	/** The next intent the activity sent to the player service, or null. */
	static Intent sent() {
		Intent i;
		// Skips queued starts of other services until it finds PlayLocalMusicService; the skipped
		// intents are consumed.
		do {
			i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (i != null && !i.getComponent().getClassName().equals(PlayLocalMusicService.class.getName()));
		return i;
	}

	/** Hands the service what the activity sent, as the system would; returns its player. */
	MediaPlayer deliver(Intent i) {
		// The first intent creates the service and uses start id 1; later ones go through
		// withIntent with id 2, so each time the activity sends, sent() and deliver() must both
		// run.
		service = service == null ? Robolectric.buildService(PlayLocalMusicService.class, i).create().startCommand(0, 1)
				: service.withIntent(i).startCommand(0, 2);
		return ReflectionHelpers.getField(service.get(), "mediaPlayer");
	}

	@Test
	public void localSongsAreListedOnceEachTimeTheScreenOpens() throws Exception {
		// Opening twice checks that the second open does not add to the list: still 2 rows.
		open();
		TestMediaPlayer p = open();
		assertEquals(2, p.musicListView.getAdapter().getCount());
		assertEquals("1、", text(row(p, 0, R.id.item_order)));
		assertEquals("Song Two", text(row(p, 0, R.id.musicName)));
		assertEquals("Song One", text(row(p, 1, R.id.musicName)));
		assertEquals(View.GONE, p.loadMusicListProgressBar.getVisibility());
	}

	@Test
	public void onlineSongsLoadIntoTheCacheAndLocalSongsComeBack() throws Exception {
		TestMediaPlayer p = open();
		// Deleting the cached online list first makes the tab download it.
		File cache = new File(WanghaoAdView.downloadDir + "tianlaifoyin.xml");
		cache.delete();
		// Tab 1 is the online list, which also leaves playMode at 0.
		tab(p, 1);
		assertEquals(0, p.playMode);
		assertEquals("Online Song One", text(row(p, 0, R.id.musicName)));
		assertTrue(new String(Files.readAllBytes(cache.toPath()), "utf-8").contains("Online Song Two"));
		tab(p, 0);
		assertEquals("Song Two", text(row(p, 0, R.id.musicName)));
		assertEquals(2, p.musicListView.getAdapter().getCount());
	}

	@Test
	public void aStaleCacheIsShownThenRefreshed() throws Exception {
		TestMediaPlayer p = open();
		File cache = new File(WanghaoAdView.downloadDir + "tianlaifoyin.xml");
		try (FileWriter w = new FileWriter(cache)) {
			w.write("<mp3list><mp3><mp3_name>Cached</mp3_name><mp3_url>/c.mp3</mp3_url></mp3></mp3list>");
		}
		// 25 hours old, which this test treats as stale: the cached list is still shown, but a new
		// copy is downloaded over it.
		cache.setLastModified(System.currentTimeMillis() - 25 * 3600 * 1000L);
		tab(p, 1);
		assertEquals(1, p.musicListView.getAdapter().getCount());
		assertEquals("Cached", text(row(p, 0, R.id.musicName)));
		assertTrue(new String(Files.readAllBytes(cache.toPath()), "utf-8").contains("Online Song Two"));
	}

	@Test
	public void onlineListFailureToastTellsNetworkDownFromLoadFailed() throws Exception {
		TestMediaPlayer p = open();
		new File(WanghaoAdView.downloadDir + "tianlaifoyin.xml").delete();
		String port = System.getProperty("http.proxyPort");
		// Proxy port 1 makes the download fail while a network is still reported, which gives the
		// load-failed toast.
		System.setProperty("http.proxyPort", "1"); // the server unreachable
		try {
			tab(p, 1);
			assertEquals("对不起，数据加载失败，请重试...", ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, p.loadMusicListProgressBar.getVisibility());
			tab(p, 0);
			// With no active network, the other toast is shown instead.
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			tab(p, 1);
			assertEquals("对不起，网络未连接，请先连接网络...", ShadowToast.getTextOfLatestToast());
		} finally {
			// Restored even when an assertion fails, so later tests reach the server again.
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void aRowPlaysThroughTheServiceAndTheButtonsPauseAndResume() throws Exception {
		TestMediaPlayer p = open();
		row(p, 0, R.id.playMusic).performClick();
		Intent play = sent();
		// msg 0 is the play request; it carries the Mp3Item under "mp3".
		assertEquals(0, play.getIntExtra("msg", -1));
		assertEquals("Song Two", ((Mp3Item) play.getSerializableExtra("mp3")).getName());
		MediaPlayer player = deliver(play);
		assertTrue(player.isPlaying());
		// A short run lets the screen catch up with the service's state.
		Host.runFor(200);
		assertEquals(View.GONE, row(p, 0, R.id.playMusic).getVisibility());
		assertEquals(View.VISIBLE, row(p, 0, R.id.pauseMusic).getVisibility());
		assertEquals(View.VISIBLE, row(p, 1, R.id.playMusic).getVisibility());
		assertEquals(View.GONE, bar(p, R.id.playBtn).getVisibility());

		bar(p, R.id.pauseMusic).performClick();
		// The bar's pause sends an intent that, once delivered, pauses the same player.
		assertFalse(deliver(sent()).isPlaying());
		Host.runFor(200);
		assertEquals(View.VISIBLE, bar(p, R.id.playBtn).getVisibility());
		assertEquals(View.VISIBLE, row(p, 0, R.id.playMusic).getVisibility());

		bar(p, R.id.playBtn).performClick();
		assertTrue(deliver(sent()).isPlaying());
		assertEquals(View.VISIBLE, bar(p, R.id.pauseMusic).getVisibility());

		// The polling thread must end with the service; join waits up to 3 s.
		Thread poll = ReflectionHelpers.getField(service.get(), "playerThread");
		service.destroy();
		service = null;
		poll.join(3000);
		assertFalse("the service's thread ends with it", poll.isAlive());
	}

	@Test
	public void nextAndPreviousStopAtTheEnds() throws Exception {
		TestMediaPlayer p = open();
		row(p, 0, R.id.playMusic).performClick();
		// Consumes the play intent so the next sent() returns the next-song request.
		sent();
		bar(p, R.id.play_next).performClick();
		assertEquals("Song One", ((Mp3Item) sent().getSerializableExtra("mp3")).getName());
		bar(p, R.id.play_next).performClick();
		// At the last song only a toast comes and no intent is sent; the same holds for previous
		// at the first song.
		assertEquals("已到最后一首歌曲", ShadowToast.getTextOfLatestToast());
		assertNull(sent());
		bar(p, R.id.play_prev).performClick();
		assertEquals("Song Two", ((Mp3Item) sent().getSerializableExtra("mp3")).getName());
		bar(p, R.id.play_prev).performClick();
		assertEquals("已到第一首歌曲", ShadowToast.getTextOfLatestToast());
		assertNull(sent());
	}

	@Test
	public void progressFollowsTheServiceSeeksAndGoesOnAtTheEnd() throws Exception {
		TestMediaPlayer p = open();
		row(p, 0, R.id.playMusic).performClick();
		MediaPlayer player = deliver(sent());
		Host.runFor(2500);
		// A duration of 185000 ms shows as 03:05 (185 s is 3 min 5 s).
		assertEquals(185000, TestMediaPlayer.progressSeekBar.getMax());
		assertEquals("03:05", text(p.findViewById(R.id.totalTime)));

		// Half the bar sends msg 4; once delivered, the player seeks to at least 90000 ms, about
		// half of 185000.
		OtherScreensTest.drag(TestMediaPlayer.progressSeekBar, 0.5f);
		Intent seek = sent();
		assertEquals(4, seek.getIntExtra("msg", -1));
		deliver(seek);
		assertTrue(player.getCurrentPosition() >= 90000);
		Host.runFor(2500);
		// About 92.5 s plus the 2.5 s run shows as 01:3x.
		assertTrue(text(p.findViewById(R.id.currentTime)).startsWith("01:3"));

		// Idling 100 s runs past the song's end, and the screen then asks the service for Song
		// One.
		ShadowLooper.idleMainLooper(100, TimeUnit.SECONDS); // the song ends: msg 1 comes back
		assertEquals("Song One", ((Mp3Item) sent().getSerializableExtra("mp3")).getName());
	}

	@Test
	public void volumeBarSetsTheMusicStream() throws Exception {
		TestMediaPlayer p = open();
		SeekBar volume = p.findViewById(R.id.volume_seekbar);
		OtherScreensTest.drag(volume, 0.4f);
		// Dragging to 40 % of the track gives progress 6, and the music stream volume is set to
		// the same value.
		assertEquals(6, volume.getProgress());
		assertEquals(6, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void musicPanelSlidesOutAndInSwappingTheAdBar() throws Exception {
		TestMediaPlayer p = open();
		p.findViewById(R.id.hideBottomMenu).performClick();
		// 1700 ms lets the slide animation finish.
		Host.runFor(1700);
		assertEquals(View.GONE, p.musicLayout.getVisibility());
		assertEquals(View.VISIBLE, p.bottomAdLayout.getVisibility());
		p.findViewById(R.id.musicMenu).performClick();
		Host.runFor(1700);
		assertEquals(View.VISIBLE, p.musicLayout.getVisibility());
		assertEquals(View.GONE, p.bottomAdLayout.getVisibility());
		View grid = p.findViewById(R.id.bottom_menu);
		// Each tap on the list button toggles the menu grid.
		p.findViewById(R.id.musicList).performClick();
		assertEquals(View.GONE, grid.getVisibility());
		p.findViewById(R.id.musicList).performClick();
		assertEquals(View.VISIBLE, grid.getVisibility());
	}

	@Test
	public void aCallPausesThePlayerAndItsEndResumes() throws Exception {
		TestMediaPlayer p = open();
		row(p, 0, R.id.playMusic).performClick();
		MediaPlayer player = deliver(sent());
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing pauses playback and idle resumes it, once the main looper runs the listener.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		ShadowLooper.idleMainLooper();
		assertFalse(player.isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		ShadowLooper.idleMainLooper();
		assertTrue(player.isPlaying());

		// music that the user paused stays paused after a call
		bar(p, R.id.pauseMusic).performClick();
		deliver(sent());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		ShadowLooper.idleMainLooper();
		assertFalse(player.isPlaying());
	}

	/** The stream service prepares off the UI thread, takes a restart with no intent, resumes after a stop, and its thread ends with it. */
	@Test
	public void streamServicePlaysResumesAfterAStopAndEndsItsThread() throws Exception {
		// Every source reports 185000 ms with a 3000 ms preparation delay, so preparing completes
		// only after 3 s of looper time.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(185000, 3000));
		Mp3Item mp3 = new Mp3Item();
		mp3.setUrl("http://192.168.1.109:8080/song.mp3");
		ServiceController<PlayNetwordMusicService> stream = Robolectric.buildService(PlayNetwordMusicService.class,
				new Intent().putExtra("msg", 0).putExtra("mp3", mp3)).create();
		// A restart by the system calls onStartCommand with a null intent, which must not throw.
		stream.get().onStartCommand(null, 0, 1);
		long before = SystemClock.uptimeMillis();
		stream.startCommand(0, 2);
		// An unchanged uptimeMillis shows that startCommand returned without idling through the 3
		// s preparation.
		assertEquals("the UI thread did not wait for the stream", before, SystemClock.uptimeMillis());
		MediaPlayer player = ReflectionHelpers.getField(stream.get(), "mediaPlayer");
		// Runs the 3 s preparation delay so the player reaches the playing state.
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		assertTrue(player.isPlaying());
		// msg 3 stops and msg 1 plays again; the second 3 s idle lets the player prepare once
		// more.
		stream.withIntent(new Intent().putExtra("msg", 3)).startCommand(0, 3);
		stream.withIntent(new Intent().putExtra("msg", 1)).startCommand(0, 4);
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		assertTrue("playing again", player.isPlaying());

		Thread poll = ReflectionHelpers.getField(stream.get(), "playerThread");
		stream.destroy();
		poll.join(3000);
		assertFalse(poll.isAlive());
	}

	@Test
	public void theScreenLockIsHeldWhileShownUnlessTurnedOff() throws Exception {
		ActivityController<TestMediaPlayer> screen = Robolectric.buildActivity(TestMediaPlayer.class).setup();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		// The wake lock is held while the screen is resumed and released on pause.
		assertTrue(lock.isHeld());
		screen.pause();
		assertFalse(lock.isHeld());

		ShadowPowerManager.clearWakeLocks();
		// With screen_auto_light false no lock is acquired, so after clearing none is recorded.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("screen_auto_light", false).commit();
		Robolectric.buildActivity(TestMediaPlayer.class).setup().pause();
		assertNull(ShadowPowerManager.getLatestWakeLock());
	}
}
