/*
 * Robolectric tests of the ad surfaces: the rotating banner strip, the floating ad window and the
 * floating app-list icon. Each test starts Host, then drives the app by advancing the main looper
 * and by polling with until, which also gives background threads real time. Windows added through
 * the WindowManager are read back from its shadow to check that floats appear and go.
 */
package com.drameria.ad;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.drameria.dabeifu.Host;
import com.drameria.dabeifu.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdStripTest {

	Application app;

	@Before
	public void host() throws Exception {
		Host.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** Lets the app run until the condition holds, at most 10 s. */
	static void until(BooleanSupplier done) throws InterruptedException {
		// Returns without failing when time runs out; the assertions that follow catch it.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
			Host.runFor(100);
	}

	/**
	 * The action code goes in the icon URL field and the apk address in the link URL field; the
	 * image URL is the page WanghaoAdDetailActivity loads.
	 */
	static AdInfo ad(String action, String apk) {
		AdInfo ad = new AdInfo();
		ad.setAdId("App One");
		ad.setIconUrl(action);
		ad.setLinkUrl(apk);
		ad.setImageUrl("http://ads.example/ads/app1.html");
		return ad;
	}

	/** Jobs 1 and 2: Baidu and Domob say no ad, the house ad shows and comes back; a tap opens it by its action. */
	@Test
	public void stripGoesOnToTheHouseAdAndOpensItByAction() throws Exception {
		// commit writes synchronously, so the preference is in place before SettingActivity is
		// built on the next line.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("remove_ad", false).commit();
		WanghaoJUHEView strip = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.banner_ad_id);
		// With Baidu and Domob giving no ad, the strip settles on a single child, the third in its
		// rotation, the house ad.
		until(() -> strip.getChildCount() == 1 && strip.getChildAt(0) instanceof WanghaoAdView);
		WanghaoAdView house = (WanghaoAdView) strip.getChildAt(0);
		assertNotNull(((ImageView) house.findViewById(R.id.ad_banner)).getDrawable());
		// 20 s later Baidu, Domob and a new house ad follow; only the newest stays.
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		until(() -> strip.getChildCount() == 1 && strip.getChildAt(0) != house);
		assertTrue(strip.getChildAt(0) instanceof WanghaoAdView);

		// Actions 0/1 (and 3 without an apk): the detail screen without/with its toolbar; 2: the browser; 3: the download.
		String opened = "";
		// Trace with an empty apk: "0" gives extra "0", "1" gives "1", "3" falls back to the
		// detail screen with "1", and "2" starts an intent with no component and no extra, adding
		// "null" plus the page address it opens.
		for (String action : new String[] {"0", "1", "3", "2"}) {
			house.currentAd = ad(action, "");
			house.bannerView.performClick();
			Intent intent = shadowOf(app).getNextStartedActivity();
			opened += intent.getStringExtra("showBottomToolBar") + (intent.getComponent() == null ? intent.getDataString() : "") + " ";
		}
		assertEquals("0 1 1 nullhttp://ads.example/ads/app1.html ", opened);
		// With an apk address, action 3 starts the download service with op_type 0, the same
		// request as the detail screen's download button.
		house.currentAd = ad("3", "http://ads.example/ads/app1.apk");
		house.bannerView.performClick();
		assertEquals(0, shadowOf(app).getNextStartedService().getIntExtra("op_type", -1));
	}

	List<View> windows() {
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	/** A touch at 100,100 moved by -20*d,-30*d, lifted after pause ms unless pause < 0. */
	static void touch(View view, int d, long pause) throws InterruptedException {
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < (pause < 0 ? 2 : 3); i++) {
			Thread.sleep(i == 2 ? pause : 0);
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 100 - 20 * d * Math.min(i, 1), 100 - 30 * d * Math.min(i, 1), 0));
		}
	}

	WanghaoAdView showFloat() throws Exception {
		WanghaoAdView ad = new WanghaoAdView(Robolectric.setupActivity(Activity.class), null, 2);
		WanghaoAdView.getAdListFromNetwork();
		ad.show();
		until(() -> ad.floatView != null);
		assertTrue(windows().contains(ad.floatView));
		ad.currentAd = ad("1", "");
		return ad;
	}

	/** Job 3: the float ad shows, drags left and up, goes after 30 s, the next one shows, its buttons work. */
	@Test
	public void floatAdShowsDragsGoesAfter30sAndItsButtonsWork() throws Exception {
		WanghaoAdView ad = showFloat();
		View window = ad.floatView, content = window.findViewById(R.id.ad_content);
		assertTrue(content.getBackground() instanceof BitmapDrawable);
		assertTrue(((AnimationDrawable) window.findViewById(R.id.ad_image).getBackground()).isRunning());
		// A drag without UP moves the window's layout params by the MOVE offsets, -20,-30.
		touch(content, 1, -1);
		assertEquals("-20,-30", ad.layoutParams.x + "," + ad.layoutParams.y);
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertNull(ad.floatView);
		assertFalse(windows().contains(window));

		String opened = "";
		// Each button removes the window, so every round shows a fresh float: close opens nothing,
		// detail and download open the detail screen, list opens the app list.
		for (int id : new int[] {R.id.ad_btn_close, R.id.ad_btn_detail, R.id.ad_btn_list, R.id.ad_btn_download}) {
			ad = showFloat();
			window = ad.floatView;
			window.findViewById(id).performClick();
			assertFalse(windows().contains(window));
			Intent next = shadowOf(app).getNextStartedActivity();
			opened += (next == null ? "-" : next.getComponent().getClassName().replace("com.drameria.ad.", "")) + " ";
		}
		assertEquals("- WanghaoAdDetailActivity WanghaoAdAppListActivity WanghaoAdDetailActivity ", opened);
	}

	/** Job 7: the app-list icon shows through the service, drags, opens the list, goes when another app is in front. */
	@Test
	public void floatIconShowsDragsOpensTheListAndLeavesWithTheApp() throws Exception {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, WanghaoAdAppListActivity.class);
		// The running tasks put WanghaoAdAppListActivity on top; switching the top to another
		// package later makes the icon leave.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		WanghaoAdFloatIconView.showOfferwallIcon(app);
		// showOfferwallIcon only starts the service; the service built from that started intent
		// adds the icon window.
		ServiceController<WanghaoAdDownloadService> service = Robolectric.buildService(WanghaoAdDownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		View icon = windows().get(0);
		service.destroy();// takes the icon away; the next start shows it again
		assertFalse(windows().contains(icon));
		Robolectric.buildService(WanghaoAdDownloadService.class, new Intent(app, WanghaoAdDownloadService.class).putExtra("op_type", 11)).create().startCommand(0, 1);
		icon = windows().get(0);
		// A 250 ms drag moves the icon and opens nothing, while a still 60 ms touch counts as a
		// tap and opens the list.
		touch(icon, 1, 250);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) icon.getLayoutParams();
		assertEquals("-20,-30", params.x + "," + params.y);
		assertNull(shadowOf(app).getNextStartedActivity());
		touch(icon, 0, 60);
		assertEquals(WanghaoAdAppListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// The icon stays through 2 s while the app list is in front, then goes within 1 s of the
		// top task changing.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(windows().contains(icon));
		task.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(windows().contains(icon));
	}
}
