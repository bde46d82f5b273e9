package com.drameria.ad;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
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
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
			Host.runFor(100);
	}

	static AdInfo ad(String action, String apk) {
		AdInfo ad = new AdInfo();
		ad.setAdId("App One");
		ad.setIconUrl(action);
		ad.setLinkUrl(apk);
		ad.setImageUrl("http://ads.example/ads/app1.html");
		return ad;
	}

	static WanghaoJUHEView strip(boolean removeAd) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("remove_ad", removeAd).commit();
		return Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.banner_ad_id);
	}

	/** Jobs 1 and 2: Baidu and Domob say no ad, the house ad shows and comes back; a tap opens it by its action. */
	@Test
	public void stripGoesOnToTheHouseAdAndOpensItByAction() throws Exception {
		WanghaoJUHEView off = strip(true);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(0, off.getChildCount());
		WanghaoJUHEView strip = strip(false);
		until(() -> strip.getChildCount() == 1 && strip.getChildAt(0) instanceof WanghaoAdView);
		WanghaoAdView house = (WanghaoAdView) strip.getChildAt(0);
		assertNotNull(((ImageView) house.findViewById(R.id.ad_banner)).getDrawable());
		// 20 s later Baidu, Domob and a new house ad follow; only the newest stays.
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		until(() -> strip.getChildCount() == 1 && strip.getChildAt(0) != house);
		assertTrue(strip.getChildAt(0) instanceof WanghaoAdView);

		ShadowApplication shadow = shadowOf(app);
		for (String action : new String[] {"0", "1", "3"}) {
			house.currentAd = ad(action, "");
			house.bannerView.performClick();
			Intent intent = shadow.getNextStartedActivity();
			assertEquals(WanghaoAdDetailActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(action.equals("0") ? "0" : "1", intent.getStringExtra("showBottomToolBar"));
		}
		house.currentAd = ad("2", "");
		house.bannerView.performClick();
		assertEquals("http://ads.example/ads/app1.html", shadow.getNextStartedActivity().getDataString());
		house.currentAd = ad("3", "http://ads.example/ads/app1.apk");
		house.bannerView.performClick();
		assertEquals(0, shadow.getNextStartedService().getIntExtra("op_type", -1));
	}



	List<View> windows() {
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	/** A touch from 100,100 moved by -20,-30 (up after pause ms), or a tap of pause ms. */
	static void touch(View view, boolean move, long pause, boolean up) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		int d = move ? 1 : 0;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100 - 20 * d, 100 - 30 * d, 0));
		Thread.sleep(pause);
		if (up)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100 - 20 * d, 100 - 30 * d, 0));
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
		touch(content, true, 0, false);
		assertEquals(-20, ad.layoutParams.x);
		assertEquals(-30, ad.layoutParams.y);
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertNull(ad.floatView);
		assertFalse(windows().contains(window));

		for (int id : new int[] {R.id.ad_btn_close, R.id.ad_btn_detail, R.id.ad_btn_list, R.id.ad_btn_download}) {
			ad = showFloat();
			window = ad.floatView;
			window.findViewById(id).performClick();
			assertFalse(windows().contains(window));
			Intent next = shadowOf(app).getNextStartedActivity();
			assertEquals(id == R.id.ad_btn_close ? null : id == R.id.ad_btn_list ? WanghaoAdAppListActivity.class.getName()
					: WanghaoAdDetailActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
		}
	}

	/** Job 7: the app-list icon shows through the service, drags, opens the list, goes when another app is in front. */
	@Test
	public void floatIconShowsDragsOpensTheListAndLeavesWithTheApp() throws Exception {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, WanghaoAdAppListActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		WanghaoAdFloatIconView.showOfferwallIcon(app);
		Robolectric.buildService(WanghaoAdDownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		View icon = windows().get(0);
		touch(icon, true, 250, true);
		assertEquals(-20, ((WindowManager.LayoutParams) icon.getLayoutParams()).x);
		assertEquals(-30, ((WindowManager.LayoutParams) icon.getLayoutParams()).y);
		assertNull(shadowOf(app).getNextStartedActivity());
		touch(icon, false, 60, true);
		assertEquals(WanghaoAdAppListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(windows().contains(icon));
		task.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(windows().contains(icon));
	}
}
