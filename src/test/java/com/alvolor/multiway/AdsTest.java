/*
 * Checks which banner provider fills the main screen's ad container for different ad lists served
 * by the local server. Also checks that leaving the main screen with Back shows an interstitial.
 * ads() builds service info that puts the adamId under ad code 1002 and the admobId under 1001,
 * each with its order. banner() runs the main looper and returns the first text found in the
 * container.
 */
package com.alvolor.multiway;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvolor.multiway.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends AppTestBase {

	private static String ads(String adamId, int adamOrder, String admobId, int admobOrder) {
		return "{\"ads\":[{\"adCode\":\"1002\",\"adId\":\"" + adamId + "\",\"adOrder\":" + adamOrder + "},"
				+ "{\"adCode\":\"1001\",\"adId\":\"" + admobId + "\",\"adOrder\":" + admobOrder + "}]}";
	}

	/** The ad container once the banners have answered, and the provider that filled it. */
	private static String banner(MainActivity main) {
		// Idling first lets the banners' posted callbacks run before the container is read.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup container = (ViewGroup) main.findViewById(R.id.adContainer);
		// A container that isn't visible counts as no banner, which
		// containerStaysHiddenWhenBothFail expects as null.
		if (container.getVisibility() != View.VISIBLE) return null;
		return text(container);
	}

	private static String text(View view) {
		// Searches depth-first, so the first TextView in child order wins. Returns null when the
		// tree holds no TextView.
		if (view instanceof TextView) return ((TextView) view).getText().toString();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = text(((ViewGroup) view).getChildAt(i));
				if (text != null) return text;
			}
		}
		return null;
	}

	@Test
	public void adamShowsFirstWhenTheOrdersAreEqual() throws Exception {
		startServer(null);
		assertEquals("Adam", banner(AppStart.launch().get()));
	}

	@Test
	public void admobTakesOverWhenAdamFails() throws Exception {
		// An empty id under 1002, with equal orders, is expected to leave the container to AdMob.
		startServer(ads("", 0, "admob-id", 0));
		assertEquals("AdMob", banner(AppStart.launch().get()));
	}

	@Test
	public void containerStaysHiddenWhenBothFail() throws Exception {
		startServer(ads("", 0, "", 0));
		assertEquals(null, banner(AppStart.launch().get()));
	}

	@Test
	public void admobShowsFirstWhenAdamHasTheHigherOrder() throws Exception {
		// Both ids are set, and orders 2 and 1 are expected to put AdMob first.
		startServer(ads("adam-id", 2, "admob-id", 1));
		assertEquals("AdMob", banner(AppStart.launch().get()));
	}

	@Test
	public void interstitialShowsWhenBackLeavesTheMainScreen() throws Exception {
		startServer(null);
		MainActivity main = AppStart.launch().get();
		shadowOf(Looper.getMainLooper()).idle();
		// MainActivity.onBackPressed asks for the interstitial before finishing, so the latest
		// dialog is the ad while isFinishing is already true.
		main.onBackPressed();
		Dialog interstitial = ShadowDialog.getLatestDialog();
		assertTrue(interstitial.isShowing());
		assertEquals("AdMob", text(interstitial.getWindow().getDecorView()));
		assertTrue(main.isFinishing());
	}
}
