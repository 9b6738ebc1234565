package com.alvolor.multiway;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in its SharedPreferences. MTTApplication hands it the application
 * context once at start, so callers need no context.
 */
public class MTTPreference {
	private static final String PREF_NAME = "MTT_PREFERENCE";

	private static MTTPreference sInstance;
	private SharedPreferences mPref;

	public static synchronized void init(Context context) {
		if (sInstance == null) {
			sInstance = new MTTPreference();
		}
		sInstance.mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static MTTPreference getInstance() {
		return sInstance;
	}

	private MTTPreference() {}

	/**
	 * Returns "" when nothing is stored under the key.
	 */
	public String getString(String key) {
		return mPref.getString(key, "");
	}

	public void setString(String key, String value) {
		mPref.edit().putString(key, value).apply();
	}

	/**
	 * Returns 0 when nothing is stored under the key.
	 */
	public int getInt(String key) {
		return mPref.getInt(key, 0);
	}

	public void setInt(String key, int value) {
		mPref.edit().putInt(key, value).apply();
	}

	public long getLong(String key, long defValue) {
		return mPref.getLong(key, defValue);
	}

	public void setLong(String key, long value) {
		mPref.edit().putLong(key, value).apply();
	}
}
