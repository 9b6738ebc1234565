/*
 * Base list adapter over an ArrayList that inflates mRowId once per new row view, lets the
 * subclass fill a ViewHolder in putIntoHolder and caches it in the view's tag. Each getView then
 * calls setUpIcon and updateValues with the position, for recycled and new views alike.
 */
package com.alvolor.multiway.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseListAdapter<D> extends BaseAdapter {

	protected Context mContext;
	private final LayoutInflater inflater;

	/**
	 * Layout resource id inflated for each row.
	 */
	private final int mRowId;
	protected ArrayList<D> mAdapterItems;
	
	public BaseListAdapter( Context context, ArrayList<D> items, int row) {
		mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// A null list becomes an empty one so getCount works right after construction.
		if (items == null) {
			mAdapterItems = new ArrayList<D>();
		} else mAdapterItems = items;
		
		mRowId = row;
	}
	
	@Override
	public int getCount() {
		return mAdapterItems.size();
	}

	@Override
	public D getItem(int position) {
		return mAdapterItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow items when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(mRowId, parent, false);
			
			ViewHolder holder = new ViewHolder();
			putIntoHolder(convertView, holder);
			
			convertView.setTag(holder);
		}

		// skip binding when the recycled view carries no holder
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) return convertView;
		
		setUpIcon(convertView, holder, position);
		updateValues(holder, position);
		
		return convertView;
	}
	
	public void refreshData(ArrayList<D> items) {
		// The given list object is kept, not copied, and must not be null for getCount.
		mAdapterItems = items;
		notifyDataSetChanged();
	}
	
	public ArrayList<D> getListData() {
		return mAdapterItems;
	}
	
	/**
	 * Empties the old list, also for any caller still holding it from getListData, then swaps in a
	 * new empty list.
	 */
	public void clearData() {
		if (mAdapterItems != null) {
			mAdapterItems.clear();
			mAdapterItems = null;
		}
		
		mAdapterItems = new ArrayList<D>();
		notifyDataSetChanged();
	}
	
	public abstract void putIntoHolder(View convertView, ViewHolder holder);
	
	public abstract void setUpIcon(View convertView, ViewHolder holder, int position);
	
	public abstract void updateValues(ViewHolder holder, int position);
}
