/*
 * Tests translating a sentence, clearing input, sharing, and dictionary lookups through the main
 * list and its dialogs, served by the local server's apertium and espeak-ng answers. The static
 * helpers are also used by SpeechTest. They locate a row by locale, bind its view, tap it to open
 * TransActionDialog, and submit text. Submitting waits for background work, so the rows, buttons
 * and history can be checked afterwards.
 */
package com.alvolor.multiway;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvolor.multiway.activity.MainActivity;
import com.alvolor.multiway.data.TransData;
import com.alvolor.multiway.db.TransDB;
import com.alvolor.multiway.dialog.TransActionDialog;
import com.alvolor.multiway.dialog.TransDictDialog;
import com.alvolor.multiway.google.GoogleTranslate;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TranslateTest extends AppTestBase {

	/**
	 * Scans the adapter's items in order. A missing locale throws AssertionError, which fails the
	 * test with the locale's name.
	 */
	static int position(MainActivity main, String locale) {
		ListView list = (ListView) main.findViewById(R.id.list);
		for (int i = 0; i < list.getCount(); i++) {
			if (((TransData) list.getItemAtPosition(i)).getLocale().equals(locale)) return i;
		}
		throw new AssertionError(locale + " has no row");
	}

	static TransData row(MainActivity main, String locale) {
		return (TransData) ((ListView) main.findViewById(R.id.list)).getItemAtPosition(position(main, locale));
	}

	/** The row's view as the list binds it. */
	static View rowView(MainActivity main, String locale) {
		ListView list = (ListView) main.findViewById(R.id.list);
		// A null convertView makes the adapter build a new view from the row's current data, not
		// the possibly stale child on screen.
		return list.getAdapter().getView(position(main, locale), null, list);
	}

	static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
		// Idling the main looper commits pending fragment transactions first. isAdded skips
		// fragments already removed, and null means none of the type is shown.
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment) && fragment.isAdded()) return type.cast(fragment);
		}
		return null;
	}

	/** Taps the row and returns the dialog that opens for it. */
	static TransActionDialog open(MainActivity main, String locale) {
		ListView list = (ListView) main.findViewById(R.id.list);
		int position = position(main, locale);
		// The position also serves as the item id.
		list.performItemClick(rowView(main, locale), position, position);
		return fragment(main, TransActionDialog.class);
	}

	static View view(DialogFragment dialog, int id) {
		// Looks up the view in the dialog window of a DialogFragment that is showing; getDialog is
		// null otherwise.
		return dialog.getDialog().findViewById(id);
	}

	/** Types the sentence for the row, submits it and waits for every row's answer. */
	static void translate(MainActivity main, String locale, String sentence) throws Exception {
		TransActionDialog dialog = open(main, locale);
		((EditText) view(dialog, R.id.transMessage)).setText(sentence);
		view(dialog, R.id.transAction).performClick();
		waitForAsyncTasks();
	}

	@Test
	public void aSentenceFillsTheRowsWithAPairAndTheNextReplacesIt() throws Exception {
		startServer(null);
		MainActivity main = AppStart.launch().get();
		translate(main, "en_US", "Good morning. How are you?");
		// Each sentence is sent to apertium on its own line and returned as its own segment; the
		// segments are joined with their original spacing.
		assertEquals("Buenos días. Cómo eres?", row(main, "es").getMessage());
		assertTrue(row(main, "ca").getMessage().startsWith("Bon dia."));
		// The server has no apertium pair for Korean, so the row gets no text and its speak and
		// share buttons stay disabled.
		assertNull(row(main, "ko").getMessage());
		View korean = rowView(main, "ko");
		assertFalse(korean.findViewById(R.id.btnSpeak).isEnabled());
		assertFalse(korean.findViewById(R.id.btnShare).isEnabled());
		View spanish = rowView(main, "es");
		assertTrue(spanish.findViewById(R.id.btnShare).isEnabled());
		assertTrue(spanish.findViewById(R.id.btnDetail).isEnabled());
		// The source row has no dictionary button enabled; only translated rows do.
		assertFalse(rowView(main, "en_US").findViewById(R.id.btnDetail).isEnabled());

		translate(main, "es", "Buenos días");
		assertEquals("Good morning", row(main, "en_US").getMessage());
		assertEquals("Bons dias", row(main, "pt").getMessage());
		// A row the new source cannot translate is cleared, not left with its earlier "Bon dia."
		// text.
		assertNull(row(main, "ca").getMessage());
		assertFalse(rowView(main, "ca").findViewById(R.id.btnSpeak).isEnabled());

		// the source texts, each after the day's timeline row
		Cursor history = TransDB.getInstance(main).selectHistory();
		// Three history rows: a timeline row of type "T" first, then the two sources, ending with
		// the latest Spanish one.
		assertEquals(3, history.getCount());
		history.moveToFirst();
		assertEquals("T", history.getString(history.getColumnIndex(TransDB.TRANS_TYPE)));
		history.moveToLast();
		assertEquals("Buenos días", history.getString(history.getColumnIndex(TransDB.MESSAGE)));
		assertEquals("es", history.getString(history.getColumnIndex(TransDB.LOCALE)));
		history.close();
	}

	@Test
	public void clearAndAnEmptySubmitAreRefused() throws Exception {
		startServer(null);
		MainActivity main = AppStart.launch().get();
		TransActionDialog dialog = open(main, "en_US");
		assertEquals("English", ((TextView) view(dialog, R.id.transCountry)).getText().toString());
		EditText field = (EditText) view(dialog, R.id.transMessage);
		field.setText("Hello");
		view(dialog, R.id.btnClear).performClick();
		assertEquals("", field.getText().toString());
		view(dialog, R.id.transAction).performClick();
		// An empty submit only shows a toast: the dialog stays open and the row stays null.
		assertEquals(main.getString(R.string.error_input_empty), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.getDialog().isShowing());
		assertNull(row(main, "en_US").getMessage());
	}

	@Test
	public void shareSendsTheSourceAndTheTranslation() throws Exception {
		startServer(null);
		MainActivity main = AppStart.launch().get();
		translate(main, "en_US", "Good morning");
		rowView(main, "es").findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the source, " > ", then the row's translation.
		assertEquals("Good morning > Buenos días", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void dictionaryShowsTheEntriesOrSaysThereAreNone() throws Exception {
		startServer(null);
		MainActivity main = AppStart.launch().get();
		translate(main, "es", "Buenos días.");
		// the English row looks up the Spanish source; the full stop is no entry
		rowView(main, "en_US").findViewById(R.id.btnDetail).performClick();
		// The dictionary arrives asynchronously, so the test polls until the dialog has been
		// added.
		waitFor(() -> fragment(main, TransDictDialog.class) != null);
		TransDictDialog dict = fragment(main, TransDictDialog.class);
		String entries = ((TextView) view(dict, R.id.dictMessage)).getText().toString();
		assertFalse(entries, entries.contains("sent"));
		// The server groups words by the first tag apertium gives. The app shows that tag on one
		// line and each target word on the next line after a tab and a dash. The full stop has no
		// letters, so it yields no entry.
		assertEquals("ij\n\t-Good morning\n", entries);

		// apertium has no Portuguese-English pair
		rowView(main, "pt").findViewById(R.id.btnDetail).performClick();
		// The server answers 404 for a missing pair, which the app reports with the
		// empty-dictionary toast.
		waitFor(() -> main.getString(R.string.error_empty_dict).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void parsersJoinTheSegmentsReadThePhoneticsAndSkipUnknownWords() throws Exception {
		startServer(null);
		MainActivity main = AppStart.launch().get();
		TransData english = row(main, "en_US");
		TransData spanish = row(main, "es");
		english.setMessage("Good morning. How are you xyzzy?");
		// Calls the parser directly on the test thread. The unknown word xyzzy passes through
		// apertium unchanged into the translation.
		new GoogleTranslate().getTransData(english, spanish);
		assertEquals("Buenos días. Cómo eres xyzzy?", spanish.getMessage());
		// taken as the reply gives it, quotes included
		assertTrue(spanish.getPhonetics(), spanish.getPhonetics().matches("\"bwˈenos .*\""));

		String dictionary = new GoogleTranslate().getTransDict(english, spanish);
		// Unknown words are reported by the server under "?"; the check shows the app's dictionary
		// text leaves them out.
		assertTrue(dictionary, dictionary.startsWith("ij\n\t-Good morning\n"));
		assertFalse(dictionary, dictionary.contains("xyzzy"));
	}
}
