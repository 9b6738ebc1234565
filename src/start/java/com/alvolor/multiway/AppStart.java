package com.alvolor.multiway;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alvolor.multiway.activity.MainActivity;
import com.alvolor.multiway.activity.SplashActivity;
import com.alvolor.multiway.data.TransData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import localserver.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here, as the launcher does: SplashActivity, then the
 * MainActivity that it opens, and prints each row of the main screen. The local server stands in
 * for the outside servers; -DserviceInfo names the service manager's JSON file (none: the service
 * manager has no info for the app).
 *
 * mvn -q test -Dtest=AppStart [-DserviceInfo=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		String serviceInfo = System.getProperty("serviceInfo", "");
		LocalServer server = new LocalServer(serviceInfo.isEmpty() ? null : new File(serviceInfo)).install();
		try {
			ActivityController<MainActivity> controller = launch();
			if (controller == null) return;
			ListView list = (ListView) controller.get().findViewById(R.id.list);
			System.out.println("Main screen:");
			for (int i = 0; i < list.getCount(); i++) {
				TransData row = (TransData) list.getItemAtPosition(i);
				System.out.println("  " + (i + 1) + ". " + row.getDisplayName() + " (" + row.getLocale() + ")");
			}
		} finally {
			server.stop();
		}
	}

	/**
	 * Starts SplashActivity and returns the MainActivity that it opens, tapping OK on a notice as a
	 * user would; null when the splash screen opens something else, such as the store page. The
	 * main looper's clock moves 100 ms a round.
	 */
	public static ActivityController<MainActivity> launch() throws InterruptedException {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		AlertDialog notice = null;
		Intent next;
		for (int round = 0; (next = shadowOf(splash).getNextStartedActivity()) == null; round++) {
			if (round == 3000) throw new IllegalStateException("the splash screen opened nothing");
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog != notice && dialog.isShowing()) {
				notice = dialog;
				System.out.println("Notice: " + shadowOf(dialog).getMessage());
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		if (!MainActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
			System.out.println("The splash screen opened " + next);
			return null;
		}
		return Robolectric.buildActivity(MainActivity.class, next).setup();
	}
}
