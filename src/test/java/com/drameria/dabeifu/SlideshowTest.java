/*
 * Tests the home screen's picture slideshow against the content server that Host.start() provides,
 * with external storage mounted. open() writes picture_auto_play before building TestMediaPlayer,
 * then runs 1500 ms so the picture page and its images arrive; shown() reads the URL tagged on the
 * visible page. ev() builds multi-pointer MotionEvents by hand, and fling() uses them, so gestures
 * reach the activity and image view as a device would send them. tearDown() pauses the screen so
 * its timers stop between tests.
 */
package com.drameria.dabeifu;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.drameria.cache.AppConfig;
import com.drameria.cache.BitmapLoader;
import com.drameria.cache.Md5Util;
import com.drameria.cache.StorageDirs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The picture slideshow on the home screen: loading, pictures, auto play, fling and zoom. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideshowTest {

	/**
	 * PICTURE1 and PICTURE2 must match the pictures the server lists under this path, in this
	 * order.
	 */
	static final String PAGE_PATH = "/androidserver/attached/image/";
	static final String PICTURE1 = AppConfig.getBaseUrl() + PAGE_PATH + "picture1.png";
	static final String PICTURE2 = AppConfig.getBaseUrl() + PAGE_PATH + "picture2.png";

	ActivityController<TestMediaPlayer> controller;
	TestMediaPlayer player;

	@Before
	public void setUp() throws Exception {
		// Storage is mounted before the screen opens, so pictures can be cached to files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Host.start();
	}

	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause();
		}
	}

	void open(boolean autoPlay) throws Exception {
		// commit() writes at once, so the activity reads the new value when it is created.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("picture_auto_play", autoPlay).commit();
		controller = Robolectric.buildActivity(TestMediaPlayer.class).setup();
		player = controller.get();
		Host.runFor(1500);
	}

	String shown() {
		return (String) player.viewFlipper.getCurrentView().findViewById(R.id.frame_relativelayout).getTag();
	}

	static MotionEvent ev(long t, int action, float... xy) {
		// xy holds x, y pairs, one per pointer; pointer ids run 0, 1, … in order.
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < p.length; i++) {
			p[i] = new MotionEvent.PointerProperties();
			p[i].id = i;
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = xy[2 * i];
			c[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, t, action, p.length, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	void fling(float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// 270 px of travel over 40 ms, through one middle move, makes a fast, long swipe.
		player.dispatchTouchEvent(ev(t, MotionEvent.ACTION_DOWN, fromX, 60));
		player.dispatchTouchEvent(ev(t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 60));
		player.dispatchTouchEvent(ev(t + 40, MotionEvent.ACTION_MOVE, toX, 60));
		player.dispatchTouchEvent(ev(t + 40, MotionEvent.ACTION_UP, toX, 60));
	}

	@Test
	public void loadingFillsTheFlipperWithThePicturePage() throws Exception {
		open(false);
		assertEquals(Arrays.asList(PICTURE1, PICTURE2), player.pictureUrls);
		assertEquals(2, player.viewFlipper.getChildCount());
		assertEquals(PICTURE1, shown());
		// The counter shows the total, then the current page, so 2/1 is the first of two.
		assertEquals("2/1", player.pageCounterText.getText().toString());
	}

	@Test
	public void eachPageGetsItsDownloadedPictureAndASecondLoadComesFromTheCache() throws Exception {
		open(false);
		for (int i = 0; i < 2; i++) {
			View page = player.viewFlipper.getChildAt(i);
			Bitmap bitmap = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.ImageView01)).getDrawable()).getBitmap();
			assertEquals(200, bitmap.getWidth());
			assertEquals(View.GONE, page.findViewById(R.id.progress_linearlayout).getVisibility());
		}
		// the three ranges make up the whole file under the URL's MD5 name
		assertArrayEquals(Files.readAllBytes(new File("stubs/content" + PAGE_PATH + "picture2.png").toPath()),
				Files.readAllBytes(new File(StorageDirs.getIconDir() + Md5Util.md5(PICTURE2)).toPath()));
		// A second load returns a bitmap straight away, from the cached file.
		assertNotNull(BitmapLoader.load(PICTURE2, null, player, 1));
	}

	@Test
	public void autoPlayMovesOnEveryFiveSecondsOnlyWhenOn() throws Exception {
		open(false);
		// 5.2 s with auto play off leaves the first picture in place.
		Host.runFor(5200);
		assertEquals("2/1", player.pageCounterText.getText().toString());
		// back from the settings with auto play on: the first switch comes at once, then every 5 s, round to the first
		controller.pause();
		PreferenceManager.getDefaultSharedPreferences(player).edit().putBoolean("picture_auto_play", true).commit();
		controller.resume();
		Host.runFor(1500);
		assertEquals("2/2", player.pageCounterText.getText().toString());
		assertEquals(PICTURE2, shown());
		Host.runFor(5000);
		assertEquals("2/1", player.pageCounterText.getText().toString());
		assertEquals(PICTURE1, shown());
	}

	@Test
	public void flingSwitchesPageUnlessZoomedAndRecyclesPicturesOutOfTheFlipper() throws Exception {
		open(false);
		Bitmap[] other = new Bitmap[1];
		// A picture loaded for another use, outside the flipper, must be recycled when the page
		// changes, while the flipper's pictures stay usable.
		BitmapLoader.load(AppConfig.getBaseUrl() + "/ads/app1_icon.png", (bitmap, url) -> other[0] = bitmap, player, -1);
		Host.runFor(1000);
		fling(20, 290);
		assertEquals("2/2", player.pageCounterText.getText().toString());
		assertEquals(PICTURE2, shown());
		assertTrue(other[0].isRecycled());
		assertFalse(BitmapLoader.load(PICTURE1, null, player, 1).isRecycled());
		// While zoomed, a fling leaves the page where it is.
		player.zoomed = true;
		fling(290, 20);
		assertEquals(PICTURE2, shown());
		player.zoomed = false;
		fling(290, 20);
		assertEquals("2/1", player.pageCounterText.getText().toString());
		assertEquals(PICTURE1, shown());
	}

	@Test
	public void pinchZoomsOneFingerPansAndZoomingBackRestores() throws Exception {
		open(false);
		ImageView image = player.viewFlipper.getCurrentView().findViewById(R.id.ImageView01);
		image.dispatchTouchEvent(ev(0, MotionEvent.ACTION_DOWN, 100, 50));
		Matrix first = new Matrix(image.getImageMatrix());
		// The second finger goes down at pointer index 1, packed into the action as
		// ACTION_POINTER_DOWN | 1 << shift.
		image.dispatchTouchEvent(ev(0, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 50, 150, 50));
		// The fingers go from 50 px apart to 100 px apart, so the scale doubles.
		image.dispatchTouchEvent(ev(0, MotionEvent.ACTION_MOVE, 75, 50, 175, 50));
		image.dispatchTouchEvent(ev(0, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 75, 50, 175, 50));
		image.dispatchTouchEvent(ev(0, MotionEvent.ACTION_UP, 75, 50));
		assertTrue(player.zoomed);
		float[] zoomed = new float[9];
		image.getImageMatrix().getValues(zoomed);
		assertEquals(2, zoomed[Matrix.MSCALE_X] / scale(first), 0.01);
		image.dispatchTouchEvent(ev(0, MotionEvent.ACTION_DOWN, 100, 50));
		// A one-finger move of 30, 10 shifts the translation by the same amounts.
		image.dispatchTouchEvent(ev(0, MotionEvent.ACTION_MOVE, 130, 60));
		image.dispatchTouchEvent(ev(0, MotionEvent.ACTION_UP, 130, 60));
		float[] panned = new float[9];
		image.getImageMatrix().getValues(panned);
		assertEquals(zoomed[Matrix.MTRANS_X] + 30, panned[Matrix.MTRANS_X], 0.01);
		assertEquals(zoomed[Matrix.MTRANS_Y] + 10, panned[Matrix.MTRANS_Y], 0.01);
		image.dispatchTouchEvent(ev(0, MotionEvent.ACTION_DOWN, 50, 50));
		image.dispatchTouchEvent(ev(0, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 50, 150, 50));
		// The fingers go from 100 px to 20 px apart; this zooms back out, restores the first
		// matrix and clears zoomed.
		image.dispatchTouchEvent(ev(0, MotionEvent.ACTION_MOVE, 90, 50, 110, 50));
		assertFalse(player.zoomed);
		assertEquals(first, image.getImageMatrix());
	}

	static float scale(Matrix m) {
		float[] v = new float[9];
		m.getValues(v);
		return v[Matrix.MSCALE_X];
	}

	@Test
	public void returningToTheHomeScreenKeepsOnePageEachAtThePictureShown() throws Exception {
		open(false);
		fling(20, 290);
		// Pausing and resuming must not add pages, and the second picture stays shown.
		controller.pause().resume();
		Host.runFor(1500);
		assertEquals(2, player.viewFlipper.getChildCount());
		assertEquals("2/2", player.pageCounterText.getText().toString());
		assertEquals(PICTURE2, shown());
	}

	@Test
	public void aPictureTheServerLacksIsReportedAndLeavesNoFileBehind() throws Exception {
		String missing = AppConfig.getBaseUrl() + PAGE_PATH + "missing.png";
		String[] reported = new String[1];
		// On failure, the callback gets a null bitmap and the url.
		BitmapLoader.load(missing, (bitmap, url) -> reported[0] = bitmap == null ? url : "a bitmap", RuntimeEnvironment.getApplication(), -1);
		Host.runFor(1500);
		assertEquals(missing, reported[0]);
		assertFalse(new File(StorageDirs.getIconDir() + Md5Util.md5(missing)).exists());
	}

	@Test
	public void withNoPictureFoundTheNodataPlaceholderShowsAndAutoPlayKeepsIt() throws Exception {
		String port = System.getProperty("http.proxyPort");
		// Port 0 picks a free port, which is closed again at once, so connecting through it fails;
		// the property is restored right after open.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			open(true);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		Host.runFor(5000);
		// With nothing loaded, the flipper holds only the nodata ImageView, and 5 s of auto play
		// keeps it there.
		assertEquals(1, player.viewFlipper.getChildCount());
		ImageView placeholder = (ImageView) player.viewFlipper.getCurrentView();
		// The same constant state means the same drawable resource.
		assertSame(player.getResources().getDrawable(R.drawable.nodata).getConstantState(), placeholder.getDrawable().getConstantState());
	}
}
