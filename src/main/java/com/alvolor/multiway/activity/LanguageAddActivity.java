/*
 * Lists every language that TransDB holds in a LanguageAddAdapter, under a toolbar with up
 * navigation. The adapter's buttons change which languages are enabled. MainActivity reloads its
 * rows from these changes when it restarts.
 */
package com.alvolor.multiway.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.alvolor.multiway.R;
import com.alvolor.multiway.base.BaseActivity;
import com.alvolor.multiway.db.TransDB;
import com.alvolor.multiway.widget.LanguageAddAdapter;

/**
 * Every language, with + to enable it and - to disable it.
 */
public class LanguageAddActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language_add);
		addNavigationUp();

		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new LanguageAddAdapter(mContext, TransDB.getInstance(mContext).selectAllLocaleList()));
	}
}
