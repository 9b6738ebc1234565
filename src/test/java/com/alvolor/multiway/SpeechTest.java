/*
 * Tests the app's speech features against the local translate server and Robolectric's media and
 * speech shadows. Tapping speak on a row saves the fetched audio to a file and plays it. Voice
 * input sends a recognizer request, puts the top result in the dialog's field, and translates it
 * like typed text. TTSSpeaker speaks a map of rows and, after stop, a single row. The first two
 * tests launch the app and drive it through TranslateTest's helpers; the third needs only the
 * application context.
 */
package com.alvolor.multiway;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.widget.EditText;

import com.alvolor.multiway.activity.MainActivity;
import com.alvolor.multiway.data.LocaleData;
import com.alvolor.multiway.data.TransData;
import com.alvolor.multiway.dialog.TransActionDialog;
import com.alvolor.multiway.utils.TTSPlayer;
import com.alvolor.multiway.utils.TTSSpeaker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import static com.alvolor.multiway.TranslateTest.open;
import static com.alvolor.multiway.TranslateTest.row;
import static com.alvolor.multiway.TranslateTest.rowView;
import static com.alvolor.multiway.TranslateTest.translate;
import static com.alvolor.multiway.TranslateTest.view;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SpeechTest extends AppTestBase {

	@Test
	public void speakSavesTheRowsAudioAndPlaysIt() throws Exception {
		startServer(null);
		MainActivity main = AppStart.launch().get();
		translate(main, "en_US", "Good morning");
		// the device plays the saved file: Robolectric's player is told of it
		File audio = new File(main.getExternalFilesDir(null), "TTS_Temp");
		// Registers a 1000 ms clip with no preparation delay for the file's path. Without it,
		// Robolectric's shadow player rejects the data source and playback never starts.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));

		// rowView binds a fresh view for the Spanish row, so its speak button reflects the
		// translation just stored.
		rowView(main, "es").findViewById(R.id.btnSpeak).performClick();
		// The file read below needs whatever background work the click started to have finished.
		waitForAsyncTasks();
		// espeak-ng's Spanish voice saying the row's translation
		Process espeak = new ProcessBuilder("espeak-ng", "-v", "es", "--stdout", "Buenos días").start();
		// The local server's translate_tts also returns espeak-ng's WAV for the tl voice. Equal
		// bytes therefore show the app wrote the response to TTS_Temp unchanged. espeak-ng must be
		// installed on the test machine.
		assertArrayEquals(espeak.getInputStream().readAllBytes(), Files.readAllBytes(audio.toPath()));
		assertTrue(TTSPlayer.getInstance().isPlaying());
	}

	@Test
	public void voiceInputFillsTheFieldAndTranslatesAsTypedText() throws Exception {
		startServer(null);
		MainActivity main = AppStart.launch().get();
		// the device's recognizer
		ComponentName recognizer = new ComponentName("com.example.recognizer", "com.example.recognizer.Service");
		// Adds a service that handles RecognitionService's interface, so a query for speech
		// recognizers finds one.
		shadowOf(main.getPackageManager()).addServiceIfNotPresent(recognizer);
		shadowOf(main.getPackageManager()).addIntentFilterForService(recognizer, new IntentFilter(RecognitionService.SERVICE_INTERFACE));

		TransActionDialog dialog = open(main, "en_US");
		view(dialog, R.id.transVoice).performClick();
		// The voice button must start the recognizer for a result; the same intent is handed back
		// below.
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
		assertEquals("en_US", request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

		// Two candidates are returned; the assertion after it shows only the first one reaches the
		// field.
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
				.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("Good morning", "Good mourning"))));
		assertEquals("Good morning", ((EditText) view(dialog, R.id.transMessage)).getText().toString());

		view(dialog, R.id.transAction).performClick();
		waitForAsyncTasks();
		assertEquals("Buenos días", row(main, "es").getMessage());
	}

	@Test
	public void speakerPlaysEveryRowAndSpeaksAgainAfterStop() {
		HashMap<String, TransData> rows = new HashMap<String, TransData>();
		for (String[] row : new String[][] {{"es", "Buenos días"}, {"ca", "Bon dia"}, {"pt", "Bom dia"}}) {
			// Without this, ShadowTextToSpeech reports each locale as unsupported.
			ShadowTextToSpeech.addLanguageAvailability(new Locale(row[0]));
			LocaleData locale = new LocaleData();
			locale.setLocale(row[0]);
			rows.put(row[0], new TransData(locale));
			rows.get(row[0]).setMessage(row[1]);
		}
		// Portuguese is taken out before repeatTTS, so only Spanish and Catalan are queued; it is
		// kept for the single speak after stop.
		TransData pt = rows.remove("pt");
		TTSSpeaker.getInstance(RuntimeEnvironment.getApplication()).repeatTTS(rows);
		// Runs the speech that was queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		// Compared as sets because HashMap gives the rows in no fixed order.
		assertEquals(new HashSet<String>(Arrays.asList("Buenos días", "Bon dia")),
				new HashSet<String>(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList()));

		TTSSpeaker.getInstance(RuntimeEnvironment.getApplication()).stop();
		TTSSpeaker.getInstance(RuntimeEnvironment.getApplication()).speakTTS(pt);
		// This is checked without idling the looper, so speakTTS after stop must speak at once.
		assertEquals("Bom dia", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
	}
}
