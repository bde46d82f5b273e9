package com.drameria.dabeifu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: the host's part only. Starts the content server and the media store stand-ins, opens the
 * activity the manifest marks MAIN/LAUNCHER, follows the activities it starts, lets the UI thread run, then saves
 * target/start.png and prints the texts on screen. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		Host.start(new File(System.getProperty("content", "stubs/content")), new File(System.getProperty("music", "stubs/music")));

		Context context = RuntimeEnvironment.getApplication();
		Intent next = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Map<String, ActivityController<? extends Activity>> running = new LinkedHashMap<>();
		ActivityController<? extends Activity> top = null;
		while (next != null && next.getComponent() != null) {
			String name = next.getComponent().getClassName();
			System.out.println("start: " + name);
			if (top != null) {
				top.pause();
			}
			ActivityController<? extends Activity> controller = running.get(name);
			if (controller == null) {
				controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup();
				running.put(name, controller);
			} else {
				controller.newIntent(next).resume();
			}
			if (top != null && top != controller && top.get().isFinishing()) {
				top.stop().destroy();
			}
			top = controller;
			Host.runFor(1000 * Long.getLong("seconds", 6));
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}

		View screen = top.get().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + top.get().getClass().getName() + ", saved target/start.png");
		printTexts(screen, "");
		Host.server.stop();
	}

	static void printTexts(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i), indent + " ");
			}
		}
	}
}
