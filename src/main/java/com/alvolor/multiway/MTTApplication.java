/*
 * Gives MTTPreference the application context as the process starts, before any activity runs.
 */
package com.alvolor.multiway;

import android.app.Application;

public class MTTApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		MTTPreference.init(this);
	}
}
