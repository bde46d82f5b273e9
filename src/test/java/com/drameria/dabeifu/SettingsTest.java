/*
 * One test goes through SettingActivity and then checks that a newly built TestMediaPlayer honours
 * what was saved. Each of the three preference rows is tapped once, turning its default over, so
 * picture_auto_play and screen_auto_light end false and remove_ad ends true. Two of the app list's
 * rows each start a download service with a different url. The home screen built afterwards gets a
 * counting handler in place of changeHandler before start, so any slide message is counted.
 */
package com.drameria.dabeifu;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drameria.view.MyListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** The three preferences are saved by tapping them and honoured by the next home screen; the app list; Back. */
	@Test
	public void settingsScreen() throws Exception {
		Host.start();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Idling lets the preference list lay out, so getChildAt finds its rows.
		shadowOf(Looper.getMainLooper()).idle();
		ListView prefs = settings.getListView();
		assertEquals(3, prefs.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			// Position i is also passed as the item id.
			prefs.performItemClick(prefs.getChildAt(i), i, i);
		}
		SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(settings);
		assertFalse(saved.getBoolean("picture_auto_play", true));
		assertFalse(saved.getBoolean("screen_auto_light", true));
		assertTrue(saved.getBoolean("remove_ad", false));

		MyListView apps = settings.findViewById(R.id.app_list_id);
		assertEquals(4, apps.getAdapter().getCount());
		// Row 3 is built fresh from the adapter; the same view is then clicked at two positions,
		// so any difference in url comes from the position alone.
		View row = apps.getAdapter().getView(3, null, apps);
		assertEquals("安卓手机专家", ((TextView) row.findViewById(R.id.app_name_id)).getText().toString());
		assertEquals("让手机像飞一样快", ((TextView) row.findViewById(R.id.jianjie_id)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.app_icon_id)).getDrawable());
		// Each app downloads its own package.
		shadowOf(settings).clearStartedServices();
		apps.performItemClick(row, 0, 0);
		apps.performItemClick(row, 1, 1);
		String first = shadowOf(settings).getNextStartedService().getStringExtra("url");
		assertNotEquals(first, shadowOf(settings).getNextStartedService().getStringExtra("url"));
		settings.findViewById(R.id.back_btn_id).performClick();
		assertTrue(settings.isFinishing());

		ShadowPowerManager.clearWakeLocks();
		final int[] slides = {0};
		ActivityController<TestMediaPlayer> home = Robolectric.buildActivity(TestMediaPlayer.class).create();
		// Replaced between create and start, so the activity's own handler never gets a slide
		// message.
		home.get().changeHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				slides[0]++;
			}
		};
		home.start().resume();
		Host.runFor(3000);
		assertEquals("no auto play", 0, slides[0]);
		assertNull("no wake lock", ShadowPowerManager.getLatestWakeLock());
		assertEquals("no ad strip", 0, ((ViewGroup) home.get().findViewById(R.id.homeADLayout)).getChildCount());
	}
}
