/*
 * Drives the two language screens from the main screen and checks that MainActivity picks up their
 * changes. openMenu clicks a menu item and builds the activity from the intent MainActivity fired.
 * back() replays the lifecycle of returning to the main screen, so MainActivity.onRestart reloads
 * its rows. click() finds a row by display name in the adapter's Cursor items and presses a button
 * on that row.
 */
package com.alvolor.multiway;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.alvolor.multiway.activity.LanguageAddActivity;
import com.alvolor.multiway.activity.LanguageSortActivity;
import com.alvolor.multiway.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static com.alvolor.multiway.StartTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LanguagesTest extends AppTestBase {

	/** Opens the menu item's screen from the main screen. */
	private static <T extends android.app.Activity> ActivityController<T> openMenu(MainActivity main, int item, Class<T> type) {
		shadowOf(main).clickMenuItem(item);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Leaves the screen with Back, and the main screen shows again. */
	private static void back(ActivityController<?> screen, ActivityController<MainActivity> main) {
		// Main is stopped before the other screen is torn down, so the later restart() reaches
		// MainActivity.onRestart, where the rows are rebuilt.
		main.pause().stop();
		screen.get().onBackPressed();
		screen.pause().stop().destroy();
		main.restart().start().resume();
	}

	private static void click(ListView list, String displayName, int button) {
		for (int i = 0; i < list.getCount(); i++) {
			Cursor language = (Cursor) list.getItemAtPosition(i);
			if (displayName.equals(language.getString(language.getColumnIndex("DISPLAY_NAME")))) {
				// getView builds a fresh row with the adapter's click listeners attached, so the
				// button can be clicked without a layout pass.
				View row = list.getAdapter().getView(i, null, list);
				row.findViewById(button).performClick();
				return;
			}
		}
		throw new AssertionError(displayName + " has no row");
	}

	@Test
	public void plusAndMinusChangeTheMainScreensRows() throws Exception {
		startServer(null);
		ActivityController<MainActivity> main = AppStart.launch();
		ActivityController<LanguageAddActivity> languages = openMenu(main.get(), R.id.menu_languages, LanguageAddActivity.class);
		ListView list = (ListView) languages.get().findViewById(R.id.list);
		click(list, "Russian", R.id.btnPlus);
		click(list, "Korean", R.id.btnMinus);
		back(languages, main);
		// Russian is appended after the existing rows and Korean (ko) is gone, so the count stays
		// at ten.
		assertEquals(Arrays.asList("en_US", "es", "ca", "pt", "ja", "zh_CN", "fr", "de", "it", "ru"), rows(main.get()));
	}

	@Test
	public void aDropMovesTheRowOnTheMainScreenAndTheNextStart() throws Exception {
		startServer(null);
		ActivityController<MainActivity> main = AppStart.launch();
		ActivityController<LanguageSortActivity> order = openMenu(main.get(), R.id.menu_order, LanguageSortActivity.class);
		// Catalan, fourth, dragged to the top
		order.get().drop(3, 0);
		back(order, main);
		assertEquals(Arrays.asList("ca", "en_US", "ko", "es", "pt", "ja", "zh_CN", "fr", "de", "it"), rows(main.get()));
		// A fresh launch through SplashActivity must show the same order as the restarted main
		// screen.
		assertEquals(rows(main.get()), rows(AppStart.launch().get()));
	}
}
