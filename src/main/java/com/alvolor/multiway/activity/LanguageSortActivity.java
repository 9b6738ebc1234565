/*
 * Shows the enabled languages from TransDB in a drag-and-drop list. After each drop, it writes the
 * adapter's new order back to TransDB, and MainActivity reads that order again when it restarts.
 */
package com.alvolor.multiway.activity;

import android.database.Cursor;
import android.os.Bundle;

import com.alvolor.multiway.R;
import com.alvolor.multiway.base.BaseActivity;
import com.alvolor.multiway.data.OrderData;
import com.alvolor.multiway.db.TransDB;
import com.alvolor.multiway.widget.LanguageSortAdapter;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

/**
 * The enabled languages, in the main screen's order; dragging a row moves it and saves the order.
 */
public class LanguageSortActivity extends BaseActivity implements DragSortListView.DropListener {

	private LanguageSortAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language_sort);
		addNavigationUp();

		mAdapter = new LanguageSortAdapter(mContext, TransDB.getInstance(mContext).selectUsedLocaleList());
		DragSortListView listView = (DragSortListView) findViewById(R.id.list);
		listView.setAdapter(mAdapter);
		listView.setDropListener(this);
	}

	@Override
	public void drop(int from, int to) {
		// The adapter is reordered first because the loop below reads positions from it. Each
		// locale's order becomes its 1-based position, so after drop(3, 0) the dragged locale is
		// stored with order 1.
		mAdapter.drop(from, to);

		ArrayList<OrderData> orderList = new ArrayList<OrderData>();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			Cursor c = (Cursor) mAdapter.getItem(i);
			// The whole list is sent, not only the moved row, so the orders passed are exactly 1
			// to getCount(), with no gaps or repeats.
			orderList.add(new OrderData(c.getString(c.getColumnIndex(TransDB.LOCALE)), i + 1));
		}
		TransDB.getInstance(mContext).updateOrder(orderList);
	}
}
