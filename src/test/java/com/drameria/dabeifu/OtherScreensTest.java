/*
 * Tests MainActivity, SeekbarActivity and test_musicplayer by building them directly and driving
 * them with synthetic touches. touch() sends a down, a move to the midpoint and an up, 10 ms
 * apart. drag() turns a share of a seek bar's track into an x inside its padding, taps there, then
 * idles the main looper so the change listeners run. Host.start() runs before each test so the
 * screens can reach their server.
 */
package com.drameria.dabeifu;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens and components started the way the platform starts them, not from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	@Before
	public void host() throws Exception {
		Host.start();
	}

	/** A user's touch at x, y sliding to toX (a tap when toX is x). */
	static void touch(View view, float x, float toX, float y) {
		// All three events share one down time; only the event time steps by 10 ms.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x + toX) / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
	}

	/** Drags a seek bar's thumb to that share of its track. */
	static void drag(SeekBar bar, float share) {
		// Example: width 200 with paddings 16 and 16 and share 0.5 gives x = 16 + 0.5 × 168 = 100.
		float x = bar.getPaddingLeft() + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		touch(bar, x, x, bar.getHeight() / 2f);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void mainActivityPlaysFlipsFollowsSeeksAndHidesItsBar() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		ViewFlipper flipper = activity.findViewById(R.id.vifliper);
		SeekBar bar = activity.progressBar;
		MediaPlayer player = activity.mediaPlayer;
		// Playback starts on its own when the screen is set up.
		assertTrue(player.isPlaying());
		assertEquals(player.getDuration(), bar.getMax());

		activity.findViewById(R.id.pause).performClick();
		assertFalse(player.isPlaying());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.play).getVisibility());
		activity.findViewById(R.id.play).performClick();
		assertTrue(player.isPlaying());
		assertEquals(View.GONE, activity.findViewById(R.id.play).getVisibility());

		drag(bar, 0.5f);
		// The position must be within 5 % of the duration from the halfway point.
		assertEquals(player.getDuration() / 2, player.getCurrentPosition(), player.getDuration() / 20);

		// A flip at once and one 5 s later; the bar hides 3 s after resume and follows the position.
		Host.runFor(5500);
		assertEquals(2, flipper.getDisplayedChild());
		assertTrue(flipper.getInAnimation() != null);
		assertEquals(View.GONE, activity.controlLayout.getVisibility());
		// The bar follows the player's position to within 1.5 s.
		assertEquals(player.getCurrentPosition(), bar.getProgress(), 1500);

		// A tap in place brings the hidden control bar back.
		touch(activity.getWindow().getDecorView(), 100, 100, 100);
		assertEquals(View.VISIBLE, activity.controlLayout.getVisibility());
		// A 260 px swipe to the left goes from child 2 to 0 and the reverse swipe comes back,
		// while the 160 px swipe below changes nothing, so the swipe threshold lies between 160
		// and 260 px.
		touch(activity.getWindow().getDecorView(), 300, 40, 100);
		assertEquals(0, flipper.getDisplayedChild());
		touch(activity.getWindow().getDecorView(), 40, 300, 100);
		assertEquals(2, flipper.getDisplayedChild());
		touch(activity.getWindow().getDecorView(), 40, 200, 100);
		assertEquals(2, flipper.getDisplayedChild());

		// Coming back to the screen starts the timers again.
		controller.pause().resume();
		Host.runFor(300);
		// 300 ms after resume, the restarted timer's immediate flip has already moved the flipper
		// from child 2 to 0.
		assertEquals(0, flipper.getDisplayedChild());
		controller.pause();
	}

	@Test
	public void seekbarActivityShowsThePositionFromOne() {
		SeekbarActivity activity = Robolectric.buildActivity(SeekbarActivity.class).setup().get();
		SeekBar bar = activity.findViewById(R.id.seekbar);
		drag(bar, 0.5f);
		// The label shows progress plus one: half of max, then + 1.
		assertEquals(String.valueOf(bar.getMax() / 2 + 1), ((TextView) activity.findViewById(R.id.progress)).getText().toString());
	}

	@Test
	public void testMusicPlayerStreamsFollowsSeeksPausesAndStops() throws Exception {
		ActivityController<TestMediaPlayer> home = Robolectric.buildActivity(TestMediaPlayer.class).setup();
		test_musicplayer activity = Robolectric.buildActivity(test_musicplayer.class).setup().get();
		// A stream that fails to load is loaded again on the next tap.
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		activity.playButton.performClick();
		Host.start();
		activity.playButton.performClick();
		MediaPlayer player = activity.playerHelper.mediaPlayer;
		ShadowLooper.idleMainLooper();
		assertEquals(DataSource.toDataSource("http://192.168.1.109:8080/androidserver/attached/file/fojiao_mp3/nanwudayuandizhangwang.mp3"),
				shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
		SeekBar bar = activity.findViewById(R.id.progressBar_mid);
		Host.runFor(2500);
		assertEquals(185000, bar.getMax());
		assertEquals(player.getCurrentPosition(), bar.getProgress(), 1500);
		assertEquals("03:05", TestMediaPlayer.totalTimeText.getText().toString());
		assertTrue(TestMediaPlayer.currentTimeText.getText().toString().matches("00:0[1-3]"));

		// A drag past 46 s seeks there (progress * duration overflowed an int).
		drag(bar, 0.5f);
		assertEquals(92500, player.getCurrentPosition(), 2000);

		activity.pauseButton.performClick();
		assertFalse(player.isPlaying());
		activity.playButton.performClick();
		assertTrue("resumed", player.isPlaying());
		activity.stopButton.performClick();
		// Stop releases the player, leaving it in the END state, and clears the helper's reference
		// to it.
		assertNull(activity.playerHelper.mediaPlayer);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		home.pause();
	}
}
