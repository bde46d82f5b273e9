/*
 * Drives the app from its launch intent through optional taps to a final screenshot and text dump,
 * all inside one Robolectric test method. start() opens the launch activity through follow(),
 * which loops until no new activity, started service or return to a covered activity is left.
 * After each tap, follow(null) picks up whatever the tap started. top always holds the controller
 * on screen, and running keeps the live controllers in the order they last came to the front, so
 * its last entry is the one a closing screen falls back to. screen(), find() and click() act on
 * the latest showing dialog if there is one, else on top's window.
 */
package com.drameria.dabeifu;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: the host's part only. Starts the content server and the media store stand-ins, opens the
 * activity the manifest marks MAIN/LAUNCHER, follows the activities it starts (and, when one closes, the one it
 * covered), lets the UI thread run, then saves target/start.png (-Dpng) and prints the texts on screen, the toasts and
 * the notifications. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	/**
	 * The activity controller now in front; follow() sets it, and the taps, screen() and the final
	 * output read it, so follow() must run before any of them.
	 */
	ActivityController<? extends Activity> top;

	/**
	 * Live activities by class name; follow() removes and re-puts each one it shows, so insertion
	 * order is the order they came to the front and the last entry is the most recent.
	 */
	final Map<String, ActivityController<? extends Activity>> running = new LinkedHashMap<>();

	/**
	 * Created services by class name, so a second start of the same service reuses its controller
	 * instead of creating the service again.
	 */
	final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();

	@Test
	public void start() throws Exception {
		// The content and music folders come from -Dcontent and -Dmusic, falling back to the stubs
		// folders relative to the working directory.
		Host.start(new File(System.getProperty("content", "stubs/content")), new File(System.getProperty("music", "stubs/music")));
		Context context = RuntimeEnvironment.getApplication();
		// The package manager's launch intent names the MAIN/LAUNCHER activity; follow() opens it
		// and everything it starts in turn.
		follow(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		// -Dtaps=a,b: a user's taps in turn: a view by its id name (name#2: the second such view), a text on screen
		// (text:...), or back.
		for (String tap : System.getProperty("taps", "").split(",")) {
			// An empty -Dtaps splits into one empty string, which is skipped here.
			if (tap.isEmpty()) {
				continue;
			}
			System.out.println("tap: " + tap);
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (tap.equals("back")) {
				KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
				// Back goes first to a showing dialog, else to the front activity; both the down
				// and the up event are sent, as a real key press delivers them.
				Window.Callback window = dialog != null && dialog.isShowing() ? dialog : top.get();
				window.dispatchKeyEvent(back);
				window.dispatchKeyEvent(KeyEvent.changeAction(back, KeyEvent.ACTION_UP));
			} else {
				// The count starts at the number after # (1 when there is none), so name#2 passes
				// over the first shown match; a non-number after # makes parseInt throw.
				View view = find(screen(), tap, new int[] {tap.contains("#") ? Integer.parseInt(tap.substring(tap.indexOf('#') + 1)) : 1});
				if (view == null) {
					System.out.println("not on screen: " + tap);
					continue;
				}
				click(view);
			}
			// Null means no intent of its own: follow() only collects what the tap started, ran or
			// finished.
			follow(null);
		}

		View screen = screen();
		// The bitmap takes the root view's laid-out size, and drawing into it renders the window
		// screen() chose, a dialog's or the activity's.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		String png = System.getProperty("png", "target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + top.get().getClass().getName() + ", saved " + png);
		printTexts(screen, "");
		for (Notification notification : shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			System.out.println("notification: " + notification.tickerText);
		}
		// Stops the server Host.start() started and clears the static field Host keeps it in.
		Host.server.stop();
		Host.server = null;
	}

	/** Opens the activity the intent names (and the activities and services it starts in turn), letting each run a while. */
	void follow(Intent next) throws Exception {
		// A new intent, a started service or a return to a covered activity each keeps the loop
		// going, since any of them may have queued more work for another round.
		boolean serviceStarted, returned;
		do {
			// The chooser is never built as an activity: like an intent with no component it falls
			// to the else branch and is only printed.
			if (next != null && next.getComponent() != null && !next.getComponent().getClassName().equals("com.android.internal.app.ChooserActivity")) {
				String name = next.getComponent().getClassName();
				System.out.println("start: " + name);
				if (top != null) {
					// The covered activity is paused before the next one shows, as the lifecycle
					// has it.
					top.pause();
				}
				ActivityController<? extends Activity> controller = running.get(name);
				// A finishing instance cannot come back, so a fresh one is built; a live one gets
				// the intent through onNewIntent and is resumed.
				if (controller == null || controller.get().isFinishing()) {
					controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup();
				} else {
					controller.newIntent(next).resume();
				}
				// Remove then put moves the name to the end of the LinkedHashMap; this is what
				// keeps the last entry the most recent.
				running.remove(name);
				running.put(name, controller);
				// An old top that finished itself while starting this one is stopped and destroyed
				// now; top != controller keeps an activity that was just resumed from destroying
				// itself.
				if (top != null && top != controller && top.get().isFinishing()) {
					top.stop().destroy();
				}
				top = controller;
			} else if (next != null) {
				System.out.println("intent: " + next);
			}
			// -Dseconds (default 6) sets how long each round lets the app run: 6 gives 6000 ms.
			Host.runFor(1000 * Long.getLong("seconds", 6));
			// As the system does, a started service is created once and gets each start command.
			serviceStarted = false;
			// Drains every queued service start, not just one, before looking at activities.
			for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
				String name = service.getComponent().getClassName();
				System.out.println("service: " + name);
				if (!services.containsKey(name)) {
					services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), service).create());
				}
				// Each start command passes flags 0 and start id 1.
				services.get(name).withIntent(service).startCommand(0, 1);
				serviceStarted = true;
			}
			// Only the latest toast is printed per round; reset() clears it so the next round
			// prints only a new one.
			if (ShadowToast.getLatestToast() != null) {
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
				ShadowToast.reset();
			}
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// As the system does, a finished screen is stopped and destroyed, and the last one still running comes back.
			returned = false;
			// Runs only when nothing new started and the front activity has finished but has not
			// yet been destroyed.
			if (next == null && top.get().isFinishing() && !top.get().isDestroyed()) {
				top.stop().destroy();
				// Once every finishing controller is removed, the loop leaves top at the last one
				// left, the most recently shown; with none left, returned stays false and the loop
				// can end.
				running.values().removeIf(controller -> controller.get().isFinishing());
				for (ActivityController<? extends Activity> controller : running.values()) {
					top = controller;
					returned = true;
				}
				if (returned) {
					System.out.println("back to: " + top.get().getClass().getName());
					top.resume();
				} else {
					System.out.println("the app has closed");
				}
			}
		} while (next != null || serviceStarted || returned);
	}

	/**
	 * The window to act on: the latest dialog's root view while that dialog shows, else the front
	 * activity's.
	 */
	View screen() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top.get().getWindow().getDecorView();
	}

	/**
	 * Searches depth-first, each view before its children; count is a one-element array, so every
	 * recursive call decrements the same counter. With count 2, the first shown match takes it to
	 * 1 and is passed over, and the second reaches 0 and is returned.
	 */
	static View find(View view, String tap, int[] count) {
		String name = tap.replaceFirst("#.*", "");
		boolean match = name.startsWith("text:") ? view instanceof TextView && ((TextView) view).getText().toString().equals(name.substring(5))
				: view.getId() > 0 && view.getResources().getResourceEntryName(view.getId()).equals(name);
		// Hidden matches do not use up the count, so #2 means the second shown one.
		if (match && view.isShown() && --count[0] == 0) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), tap, count);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A tap: on a list or grid row it is the row's item click, elsewhere the view's (or its parent's) click. */
	static void click(View view) {
		// Walks up from the tapped view; the walk ends with nothing clicked when it reaches a view
		// whose parent is not a View, the window root.
		for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
			// The test is on the tapped view, not on child: a clickable button inside a row gets
			// its own click rather than the row's item click.
			if (child.getParent() instanceof AdapterView && !view.isClickable()) {
				AdapterView<?> list = (AdapterView<?>) child.getParent();
				// child is the row, a direct child of the AdapterView, which getPositionForView
				// maps back to its adapter position.
				int position = list.getPositionForView(child);
				list.performItemClick(child, position, list.getItemIdAtPosition(position));
				return;
			}
			if (child.isClickable()) {
				child.performClick();
				return;
			}
		}
	}

	/**
	 * Prints non-empty texts, one more space of indent per level; a view that is not VISIBLE hides
	 * its whole subtree.
	 */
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
