/*
 * Gives the Robolectric tests a shared base that starts the app from its splash screen and moves
 * from screen to screen through the intents each activity records. It waits for the app's
 * background threads by sleeping in real time and then draining the main looper. Tests call
 * launchApp first, which builds SplashScreen, drains its queued starts and waits for the Home
 * intent before starting Home; open, popupAfter and startedForResult then drive later screens.
 * Every test shares the app's preferences, its database through DbHelper and the SERVER address,
 * and the static session is cleared before each test.
 */
package com.dalletia.telugucomedy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalletia.telugucomedy.controls.CustomDialog;
import com.dalletia.telugucomedy.dataaccess.DbHelper;
import com.facebook.Session;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app from its start against the stub server that .ci/run starts (system property
 * telugucomedy.server), and helps the tests wait for its background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static final String SERVER = System.getProperty("telugucomedy.server").replaceAll("/test/.*", "");

	@Before
	public void forgetFacebookSession() {
		// The stand-in's session is static and would outlive the test.
		Session.setActiveSession(null);
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs what the main looper has due in the next 10 ms. */
	protected static void idle() {
		// Moving the looper clock only 10 ms runs posted work that is due now but leaves delayed
		// tasks, such as timers, for tests to advance themselves.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	/** Runs the main looper until the condition holds, while the app's threads work. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// The ten-second limit is wall-clock time, not looper time, because the app's threads run
		// in real time.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				fail("Timed out");
			// The sleep lets other threads make progress, and the idle that follows runs what they
			// posted to the main thread before the condition is checked again.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits for the activity to start another one, letting main-looper time pass. */
	protected static Intent waitForStarted(final Activity activity) throws Exception {
		// A one-element array lets the anonymous callable hand the intent back out.
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Each poll also advances looper time by half a second, so starts posted with a
				// delay come due as well.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				started[0] = shadowOf(activity).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
		// Fails at once when the intent targets a different screen than the caller expects.
		assertEquals(activityClass.getName(), intent.getComponent().getClassName());
		// setup() runs create, start, resume and makes the activity visible; idle then runs what
		// those steps posted.
		T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
		idle();
		return activity;
	}

	/** Starts the app at its launcher screen and returns the Home that it opens. */
	protected static Home launchApp() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Screens that earlier steps started stay queued; Home only comes after the sync.
		while (shadowOf(splash).getNextStartedActivity() != null)
			;
		// Runs the splash screen's first posted work before polling for the Home intent.
		idle();
		return start(Home.class, waitForStarted(splash));
	}

	/** Clicks the view and starts the screen that the click opened. */
	protected static <T extends Activity> T open(Activity from, int viewId, Class<T> activityClass) {
		from.findViewById(viewId).performClick();
		idle();
		// getNextStartedActivity pops the oldest recorded start, so an earlier start that was
		// never consumed would be returned instead of the click's.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		return start(activityClass, intent);
	}

	protected static void disconnectNetwork() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active network, getActiveNetworkInfo returns null, which the tests treat as
		// being offline.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static SharedPreferences preferences() {
		return context().getSharedPreferences("TELUGUCOMEDY", Context.MODE_PRIVATE);
	}

	protected static void logIn(String userId) {
		// commit writes synchronously, so the values are in place before the next step runs.
		preferences().edit().putString("isLoginorNot", "1").putString("Userid", userId).commit();
	}

	/** Runs the action and returns the message of the app's popup that it brings up. */
	protected static String popupAfter(Runnable action) throws Exception {
		// Counting the dialogs shown before the action lets the wait ignore popups that were
		// already open.
		final int shown = ShadowDialog.getShownDialogs().size();
		action.run();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				List<Dialog> dialogs = ShadowDialog.getShownDialogs();
				// Requires the newest dialog to be a CustomDialog, so other kinds of dialog don't
				// end the wait.
				return dialogs.size() > shown && dialogs.get(dialogs.size() - 1) instanceof CustomDialog;
			}
		});
		// Reads the message from tvText of the latest dialog, which the wait has just shown to be
		// a CustomDialog.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvText)).getText().toString();
	}

	/** Runs the action and returns what it started for a result (null for nothing). */
	protected static ShadowActivity.IntentForResult startedForResult(Activity activity, Runnable action) {
		// Drains earlier requests so that the one returned afterwards belongs to this action.
		while (shadowOf(activity).getNextStartedActivityForResult() != null)
			;
		action.run();
		idle();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	protected static Runnable click(final View view) {
		return new Runnable() {
			public void run() {
				view.performClick();
			}
		};
	}

	/** Clicks a button of the latest popup. */
	protected static void clickPopup(int buttonId) {
		// The button is looked up in the latest dialog only, so a popup must already be showing.
		ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
		idle();
	}

	protected static int count(String table) {
		// Opens a fresh helper and closes both the cursor and the database afterwards, so the
		// count doesn't keep a connection open.
		SQLiteDatabase db = new DbHelper(context()).getReadableDatabase();
		// COUNT(*) always returns exactly one row, so moveToFirst succeeds even on an empty table
		// and gives 0.
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		db.close();
		return count;
	}

	protected static byte[] fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// Reads in 8 KB chunks until read stops returning bytes, then returns everything
		// collected.
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		in.close();
		return out.toByteArray();
	}
}
