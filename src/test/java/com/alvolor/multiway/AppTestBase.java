package com.alvolor.multiway;

import android.os.AsyncTask;
import android.os.Looper;

import com.alvolor.multiway.db.TransDB;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import localserver.LocalServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test is a fresh install of the app, with the local server standing in for the outside
 * servers when it asks for one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected LocalServer server;

	@Before
	public void freshInstall() throws Exception {
		// the process-wide database handle still points at the last test's app
		Field db = TransDB.class.getDeclaredField("sTransDB");
		db.setAccessible(true);
		db.set(null, null);
	}

	@After
	public void stopServer() {
		if (server != null) server.stop();
	}

	/**
	 * Starts the local server with the given service info (null: none) and points the app at it.
	 */
	protected LocalServer startServer(String serviceInfoJson) throws IOException {
		File file = null;
		if (serviceInfoJson != null) {
			file = File.createTempFile("service-info", ".json");
			file.deleteOnExit();
			Files.write(file.toPath(), serviceInfoJson.getBytes(StandardCharsets.UTF_8));
		}
		server = new LocalServer(file).install();
		return server;
	}

	/**
	 * Runs the main looper, without moving its clock, until the condition holds.
	 */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int round = 0; !condition.call(); round++) {
			if (round == 3000) fail("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * Waits until every AsyncTask started so far has answered: they run one after another.
	 */
	protected static void waitForAsyncTasks() throws Exception {
		final boolean[] done = {false};
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				done[0] = true;
			}
		}.execute();
		waitFor(() -> done[0]);
	}
}
