/*
 * Tests what happens at app start. The first launch seeds 14 languages into the database and lists
 * the ten in use; a relaunch reads them back, including one switched on in between, without adding
 * rows. The GCM id stays the same while the stored APP_VER matches and is registered again when it
 * differs. XmlData's row list can be limited to elements under a given parent.
 */
package com.alvolor.multiway;

import android.database.Cursor;
import android.widget.ListView;

import com.alvolor.multiway.activity.MainActivity;
import com.alvolor.multiway.data.TransData;
import com.alvolor.multiway.db.TransDB;
import com.alvolor.multiway.xml.XmlData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

public class StartTest extends AppTestBase {

	/**
	 * Gives the locales in list order; the list shows only languages marked in use.
	 */
	static List<String> rows(MainActivity main) {
		ListView list = (ListView) main.findViewById(R.id.list);
		List<String> locales = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			locales.add(((TransData) list.getItemAtPosition(i)).getLocale());
		}
		return locales;
	}

	private static int languageCount(MainActivity main) {
		// The cursor is closed once counted so that repeated launches do not leave it open.
		Cursor c = TransDB.getInstance(main).selectAllLocaleList();
		int count = c.getCount();
		c.close();
		return count;
	}

	@Test
	public void firstStartSeedsTheLanguagesAndTheNextReadsThemFromTheDatabase() throws Exception {
		startServer(null);
		MainActivity main = AppStart.launch().get();
		assertEquals(14, languageCount(main));
		assertEquals(Arrays.asList("en_US", "ko", "es", "ca", "pt", "ja", "zh_CN", "fr", "de", "it"), rows(main));

		TransDB.getInstance(main).updateUseLocale("ru", true);
		// The unchanged count of 14 shows a relaunch does not seed again; "ru" is appended after
		// the ten defaults.
		main = AppStart.launch().get();
		assertEquals(14, languageCount(main));
		assertEquals(Arrays.asList("en_US", "ko", "es", "ca", "pt", "ja", "zh_CN", "fr", "de", "it", "ru"), rows(main));
	}

	@Test
	public void gcmIdIsKeptForTheAppVersionAndRenewedForAnother() throws Exception {
		startServer(null);
		AppStart.launch();
		String first = MTTPreference.getInstance().getString("GCM_ID");
		assertFalse(first.isEmpty());
		assertEquals(1, MTTPreference.getInstance().getInt("APP_VER"));

		AppStart.launch();
		assertEquals(first, MTTPreference.getInstance().getString("GCM_ID"));

		// registered by another version of the app
		MTTPreference.getInstance().setInt("APP_VER", 0);
		AppStart.launch();
		assertNotEquals(first, MTTPreference.getInstance().getString("GCM_ID"));
		assertEquals(1, MTTPreference.getInstance().getInt("APP_VER"));
	}

	@Test
	public void xmlListKeepsOnlyTheRowsUnderTheParent() throws Exception {
		XmlData xml = new XmlData("<Locales><Country><LocaleCode>ko</LocaleCode></Country>"
				+ "<Other><Country><LocaleCode>xx</LocaleCode></Country></Other></Locales>");
		// With "Locales" as the parent, the Country under Other is skipped, leaving 1 row; with no
		// parent, both match.
		xml.setList("Country", "Locales");
		assertEquals(1, xml.size());
		assertEquals("ko", xml.get(0, "LocaleCode"));

		xml.setList("Country");
		assertEquals(2, xml.size());
	}
}
