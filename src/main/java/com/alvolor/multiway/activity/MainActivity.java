/*
 * Builds the main screen's rows from the locale list that DataProvider caches, fetching it through
 * getLocaleList() when nothing is cached and again whenever the activity restarts. Tapping a row
 * opens TransActionDialog on that row's TransData. The dialog's result comes back through
 * handleDialogResult, which records the source in history and starts one AsyncTranslate for each
 * other row. Each translation answers through onTranslateResult, which refreshes the adapter for
 * that result's locale. The click handler, the dialog result and the adapter all use mTransList,
 * so the field and the adapter's list are replaced together.
 */
package com.alvolor.multiway.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvolor.multiway.R;
import com.alvolor.multiway.base.AsyncRequest;
import com.alvolor.multiway.base.BaseActivity;
import com.alvolor.multiway.base.BaseDialogFragment;
import com.alvolor.multiway.data.DataProvider;
import com.alvolor.multiway.data.LocaleData;
import com.alvolor.multiway.data.TransData;
import com.alvolor.multiway.db.TransDB;
import com.alvolor.multiway.dialog.TransActionDialog;
import com.alvolor.multiway.network.AsyncTranslate;
import com.alvolor.multiway.widget.MainListAdapter;

import java.util.ArrayList;

/**
 * Main screen: one row per enabled language. Tapping a row opens TransActionDialog, and the
 * submitted text is translated into every other row.
 */
public class MainActivity extends BaseActivity implements BaseDialogFragment.OnDialogResult<TransData>, AsyncRequest.CallBack {

	private ArrayList<TransData> mTransList;
	private MainListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// DataProvider outlives this activity. The list is fetched only when nothing is cached, so
		// a recreated activity reuses the cached one.
		if (DataProvider.getInstance().getLocaleList() == null) {
			DataProvider.getInstance().setLocaleList(getLocaleList());
		}
		mTransList = makeTransList(DataProvider.getInstance().getLocaleList());
		mAdapter = new MainListAdapter(this, mTransList);

		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TransActionDialog dialog = TransActionDialog.newInstance(mContext, MainActivity.this);
				// handleDialogResult compares rows by reference, so the source is skipped as a
				// target only if the dialog hands back this same object.
				dialog.initData(mTransList.get(position));
				dialog.show(getSupportFragmentManager(), null);
			}
		});

		showAdView((ViewGroup) findViewById(R.id.adContainer));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The language screens may have changed the enabled languages or their order.
		DataProvider.getInstance().setLocaleList(getLocaleList());
		mTransList = makeTransList(DataProvider.getInstance().getLocaleList());
		// Replacing mTransList alone would leave the adapter showing the old rows while clicks
		// index into the new list.
		mAdapter.refreshData(mTransList);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_languages:
			startActivity(new Intent(mContext, LanguageAddActivity.class));
			return true;
		case R.id.menu_order:
			startActivity(new Intent(mContext, LanguageSortActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		showInterstitialAd();
		super.onBackPressed();
	}

	/**
	 * The text submitted for one row: every other row is cleared and translated from it.
	 */
	@Override
	public void handleDialogResult(TransData source) {
		mAdapter.requestData(source);
		TransDB.getInstance(mContext).insertHistory(source, "S");
		for (TransData trans : mTransList) {
			// Phonetics are cleared on every row, the source included, but only the other rows
			// lose their message, so the source keeps the submitted text.
			trans.setPhonetics(null);
			if (trans != source) {
				trans.setMessage(null);
				// One task starts for each other row, all translating from the same source. With
				// ten enabled languages, nine tasks start.
				new AsyncTranslate(mContext, this).execute(source, trans);
			}
		}
		// Redraws at once, so the cleared rows show empty before any translation arrives.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onTranslateResult(TransData result) {
		mAdapter.refreshData(mTransList, result.getLocale());
	}

	private ArrayList<TransData> makeTransList(ArrayList<LocaleData> localeList) {
		ArrayList<TransData> transList = new ArrayList<TransData>();
		// A null locale list gives an empty list, not null, so the adapter and the click handler
		// always receive a list.
		if (localeList != null) {
			for (LocaleData locale : localeList) {
				transList.add(new TransData(locale));
			}
		}
		return transList;
	}
}
