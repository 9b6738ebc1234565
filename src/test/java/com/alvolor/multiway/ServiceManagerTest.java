/*
 * Runs SplashActivity against answers from the local service manager and checks what the splash
 * screen does with them. The tests cover ad ids and whether they persist, member registration,
 * related service ads, English and Korean notices, the update notice's store link, and the
 * fallback to the main screen when no server answers. splash() creates the activity and notice()
 * waits for an alert dialog. opened() returns the class name of the activity started next, or the
 * intent's data string when the intent names no component. These tests move the looper's clock
 * themselves, so they can check timing.
 */
package com.alvolor.multiway;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alvolor.multiway.activity.MainActivity;
import com.alvolor.multiway.activity.SplashActivity;
import com.alvolor.multiway.ads.AppAD;
import com.alvolor.multiway.data.ServiceAdDataList;
import com.mtt.libs.svcmgr.SvcMgrAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ServiceManagerTest extends AppTestBase {

	/**
	 * Each notice carries an English and a Korean message. Only the one below names a package.
	 */
	private static final String NOTICE_1203 = "{\"type\":\"1203\",\"engMessage\":\"Service ends soon\",\"korMessage\":\"서비스가 곧 끝납니다\"}";
	private static final String NOTICE_1201 = "{\"type\":\"1201\",\"engMessage\":\"Please update\",\"korMessage\":\"업데이트하세요\",\"packageName\":\"com.example.update\"}";

	private static SplashActivity splash() {
		return Robolectric.setupActivity(SplashActivity.class);
	}

	private static AlertDialog notice() throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String opened(SplashActivity splash) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		// Explicit intents give a class name. The store intent has no component, so its data
		// string is returned instead.
		return next == null ? null : next.getComponent() == null ? next.getDataString() : next.getComponent().getClassName();
	}

	/** The service manager's failure, once GCM registration has asked for service info. */
	private static void awaitFailure() throws Exception {
		waitForAsyncTasks();
		// The short sleep gives the request time to fail before the looper runs the failure
		// callback.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The main screen opens 1.5 s after the service manager's answer. */
	private static void assertMainOpensLater(SplashActivity splash) {
		// Moving the clock 1499 ms and then 1 ms checks the delay to the millisecond on both
		// sides.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1499));
		assertNull(opened(splash));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(MainActivity.class.getName(), opened(splash));
	}

	@Test
	public void serviceAdsReplaceTheLocalIdsAndTheNextStartUsesThem() throws Exception {
		startServer("{\"seq\":3,\"ads\":[{\"adCode\":\"1002\",\"adId\":\"adam-from-service\",\"adOrder\":2},"
				+ "{\"adCode\":\"1001\",\"adId\":\"admob-from-service\",\"adOrder\":1}]}");
		AppStart.launch();
		// After the first launch, the served ids are in effect: the Adam id is in AppAD, and the
		// AdMob id is saved under ADMOB_ID.
		assertEquals("adam-from-service", AppAD.sAdam.adId);
		assertEquals("admob-from-service", MTTPreference.getInstance().getString("ADMOB_ID"));

		// no service manager address on the next start: the saved ids stand
		server.stop();
		// Nulling the field leaves stopServer in AppTestBase nothing to stop.
		server = null;
		SplashActivity splash = splash();
		// These are read right after setupActivity, before any answer, so they must be the ids the
		// first run saved.
		assertEquals("adam-from-service", AppAD.sAdam.adId);
		assertEquals("admob-from-service", AppAD.sAdmob.adId);
		awaitFailure();
		assertMainOpensLater(splash);
	}

	@Test
	public void withoutNoticesAMemberIsRegisteredOnceAndRelatedAdsAreKept() throws Exception {
		startServer("{\"seq\":3,\"relateSvcAds\":[{\"packageName\":\"com.example.other\"}]}");
		SplashActivity splash = splash();
		waitFor(() -> MTTPreference.getInstance().getLong("MEMBER_SEQ", 0L) != 0L);
		assertMainOpensLater(splash);
		// The stored value is 1, not the seq 3 given in the service info.
		assertEquals(1L, MTTPreference.getInstance().getLong("MEMBER_SEQ", 0L));
		// The server saw exactly one member, registered with the GCM id the app saved.
		assertEquals(Collections.singletonList(MTTPreference.getInstance().getString("GCM_ID")), server.members);
		assertEquals("com.example.other", ServiceAdDataList.getAdDataList().get(0).packageName);

		// A second launch in the same install must not register again: after 300 ms, the server
		// still has one member.
		AppStart.launch();
		Thread.sleep(300);
		assertEquals(1, server.members.size());
	}

	@Test
	public void serverDownGoesOnToTheMainScreen() throws Exception {
		startServer(null);
		// The address is saved, the server is stopped, and the address is put back, so the app
		// calls a port where nothing listens any more.
		String address = System.getProperty(SvcMgrAPI.ADDRESS_PROPERTY);
		server.stop();
		server = null;
		System.setProperty(SvcMgrAPI.ADDRESS_PROPERTY, address);
		try {
			SplashActivity splash = splash();
			awaitFailure();
			assertMainOpensLater(splash);
		} finally {
			// Clearing the property keeps later tests from reusing the dead address.
			System.clearProperty(SvcMgrAPI.ADDRESS_PROPERTY);
		}
	}

	@Test
	public void leaveNoticeShowsOkOnlyAndOkOpensTheMainScreen() throws Exception {
		startServer("{\"notices\":[" + NOTICE_1203 + "]}");
		SplashActivity splash = splash();
		AlertDialog dialog = notice();
		assertEquals("Service ends soon", shadowOf(dialog).getMessage().toString());
		// This notice offers OK alone; its negative button is GONE.
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(MainActivity.class.getName(), opened(splash));
	}

	@Test
	@Config(qualifiers = "ko-rKR")
	public void noticeIsKoreanInKorea() throws Exception {
		startServer("{\"notices\":[" + NOTICE_1203 + "]}");
		splash();
		assertEquals("서비스가 곧 끝납니다", shadowOf(notice()).getMessage().toString());
	}

	@Test
	public void updateNoticeWinsAndOkOpensTheStorePage() throws Exception {
		// With both notices served, the one naming a package is shown, even though it comes
		// second.
		startServer("{\"notices\":[" + NOTICE_1203 + "," + NOTICE_1201 + "]}");
		SplashActivity splash = splash();
		AlertDialog dialog = notice();
		assertEquals("Please update", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// OK opens a market URI for the notice's packageName instead of MainActivity.
		assertEquals("market://details?id=com.example.update", opened(splash));
	}

	@Test
	public void updateNoticeCancelOpensTheMainScreen() throws Exception {
		startServer("{\"notices\":[" + NOTICE_1201 + "]}");
		SplashActivity splash = splash();
		// The negative button on the update notice goes on to MainActivity.
		notice().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(MainActivity.class.getName(), opened(splash));
	}
}
