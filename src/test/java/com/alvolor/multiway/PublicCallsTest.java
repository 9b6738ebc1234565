/*
 * Calls public helpers directly, mostly without screens: TransDB history, the filter that keeps
 * service ads whose packages aren't installed, HMAC output, XPath lookups on XmlData, Logger's
 * boxed error log, PushData's JSON field, and BaseActivity's notice dialog. Each test builds its
 * own input, and the database test runs on the fresh TransDB handle that AppTestBase prepares.
 */
package com.alvolor.multiway;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.view.View;

import com.alvolor.multiway.base.BaseActivity;
import com.alvolor.multiway.data.LocaleData;
import com.alvolor.multiway.data.PushData;
import com.alvolor.multiway.data.TransData;
import com.alvolor.multiway.db.DBHelper;
import com.alvolor.multiway.db.TransDB;
import com.alvolor.multiway.utils.Logger;
import com.alvolor.multiway.utils.Util;
import com.alvolor.multiway.xml.XmlData;
import com.alvolor.multiway.xml.XmlUtil;
import com.google.gson.Gson;
import com.mtt.libs.svcmgr.data.ServiceAdData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PublicCallsTest extends AppTestBase {

	/**
	 * Returns TRANS_TYPE for every history row, in the cursor's order, and closes the cursor
	 * afterwards.
	 */
	private static List<String> historyTypes(TransDB db) {
		List<String> types = new ArrayList<String>();
		Cursor c = db.selectHistory();
		while (c.moveToNext()) {
			types.add(c.getString(c.getColumnIndex(TransDB.TRANS_TYPE)));
		}
		c.close();
		return types;
	}

	private static ArrayList<ServiceAdData> serviceAds(String... packageNames) {
		ArrayList<ServiceAdData> ads = new ArrayList<ServiceAdData>();
		for (String packageName : packageNames) {
			ServiceAdData ad = new ServiceAdData();
			// Only packageName is set, because the install check in the test below is made on that
			// field.
			ad.packageName = packageName;
			ads.add(ad);
		}
		return ads;
	}

	@Test
	public void historyGetsOneTimelineRowADayAndDeletes() {
		Context context = RuntimeEnvironment.getApplication();
		TransDB db = TransDB.getInstance(context);
		LocaleData spanish = new LocaleData();
		spanish.setLocale("es");
		TransData source = new TransData(spanish);
		source.setMessage("Hola");
		db.insertHistory(source, "S");
		db.insertHistory(source, "S");
		// Two inserts on one day give one T row ahead of the two S rows, so only the first insert
		// of a day adds the T row.
		assertEquals(Arrays.asList("T", "S", "S"), historyTypes(db));

		// the rows so far were written a day ago
		ContentValues yesterday = new ContentValues();
		// 25 hours back is more than a day, so every existing row falls on an earlier day than the
		// next insert.
		yesterday.put(TransDB.DATE, System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
		// A separate DBHelper writes straight to the table. The null where clause moves every row
		// back, the T row included.
		new DBHelper(context).getWritableDatabase().update(TransDB.TBL_HISTORY, yesterday, null, null);
		db.insertHistory(source, "S");
		// The new day gets its own T row before the third S, for five rows in all.
		assertEquals(Arrays.asList("T", "S", "S", "T", "S"), historyTypes(db));

		Cursor c = db.selectHistory();
		// The last row is the newest S. Deleting it by id returns 1, and repeating the delete
		// finds nothing and returns 0.
		c.moveToLast();
		int last = c.getInt(c.getColumnIndex(TransDB._ID));
		c.close();
		assertEquals(1, db.deleteHistory(last));
		assertEquals(0, db.deleteHistory(last));
		// Four rows remain: two T and two S.
		assertEquals(4, db.deleteHistoryAll());
		assertEquals(0, historyTypes(db).size());
	}

	@Test
	public void notInstalledServiceAdsLeaveOutInstalledApps() {
		Context context = RuntimeEnvironment.getApplication();
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.installed";
		shadowOf(context.getPackageManager()).installPackage(installed);

		// One package is installed and one is not, and only the one not installed comes back.
		List<ServiceAdData> notInstalled = Util.getNotInstallServiceAd(context, serviceAds("com.example.installed", "com.example.other"));
		assertEquals(1, notInstalled.size());
		assertEquals("com.example.other", notInstalled.get(0).packageName);
		// When every package is installed, the result is null, not an empty list.
		assertNull(Util.getNotInstallServiceAd(context, serviceAds("com.example.installed")));
	}

	@Test
	public void hmacIsLowercaseHex() throws Exception {
		// HMAC-SHA1 gives a 20-byte digest, so the expected text is 40 lowercase hex digits, two
		// per byte.
		assertEquals("de7c9b85b8b78aa6bc8a7a36f70a90701c9db4d9",
				XmlUtil.generateHMac(XmlUtil.HMAC_SHA1, "key", "The quick brown fox jumps over the lazy dog"));
	}

	@Test
	public void xpathLookupsFindANestedValueOrNothing() throws Exception {
		XmlData shop = new XmlData("<Shop><Other><Item><Name>Cup</Name></Item></Other></Shop>");
		assertEquals("Cup", shop.get("/Shop/Other/Item/Name"));
		// A path that matches nothing returns an empty string, not null.
		assertEquals("", shop.get("/Shop/Other/Item/Price"));
	}

	@Test
	public void errorBoxIsAsWideAsATitleWiderThanItsItems() {
		Logger.errorBox("BOX", "Network failure", new String[] {"timeout"});
		List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("BOX");
		assertEquals(3, lines.size());
		// One item gives three lines. The title sits bracketed in the top border, and every line
		// must match the top line's length, so a title longer than its items sets the width.
		assertEquals("+-[Network failure]-+", lines.get(0).msg);
		for (ShadowLog.LogItem line : lines) {
			assertEquals(line.msg, lines.get(0).msg.length(), line.msg.length());
		}
	}

	@Test
	public void pushDataReadsMsg() {
		// Gson fills the public msg field from the JSON key of the same name.
		assertEquals("Update ready", new Gson().fromJson("{\"msg\":\"Update ready\"}", PushData.class).msg);
	}

	@Test
	public void noticeDialogHasTheNegativeButtonOnlyWhenOneIsGiven() {
		BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
		activity.showNoticeDialog("Notice", "Update now?", "OK", "Later", null, null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

		// A null negative label leaves the button GONE, but getButton still returns it, so its
		// visibility can be read.
		activity.showNoticeDialog("Notice", "Closing soon", "OK", null, null, null);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Closing soon", shadowOf(dialog).getMessage().toString());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
	}
}
