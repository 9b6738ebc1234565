/*
 * Binds a locale cursor to the rows of a drag-sort list, showing each locale's flag and display
 * name. newView inflates the row and stores a ViewHolder with the flag, the name and the sort
 * handle as the view's tag. bindView fills only the flag and the name, from the LOCALE and
 * DISPLAY_NAME columns. Unlike the add adapter, it sets no click listeners and never writes to
 * TransDB.
 */
package com.alvolor.multiway.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortCursorAdapter;
import com.alvolor.multiway.R;
import com.alvolor.multiway.base.ViewHolder;
import com.alvolor.multiway.db.TransDB;

import java.util.Locale;

public class LanguageSortAdapter extends DragSortCursorAdapter {
    private Context mContext;

    public LanguageSortAdapter(Context context, Cursor c) {
    		// The false flag turns off automatic requery, so new data arrives only through a
    		// cursor swap by the caller.
    		super(context, c, false);
        mContext =context;
    }

	@Override
	public void bindView(View convertView, Context context, Cursor cursor) {
		// The holder always exists here because newView tags every row it inflates.
		ViewHolder holder = (ViewHolder)convertView.getTag();
		String locName = cursor.getString(cursor.getColumnIndex(TransDB.DISPLAY_NAME));
		String locale = cursor.getString(cursor.getColumnIndex(TransDB.LOCALE));

		holder.countryFlag.setImageResource(getResourcesID(locale));
		holder.countryText.setText(locName);
	}

	@Override
	public View newView(Context context, Cursor c, ViewGroup parent) {
		View convertView = LayoutInflater.from(context).inflate(R.layout.item_language_sort_list, parent, false);
		ViewHolder holder= new ViewHolder();
		putIntoHolder(holder, convertView);

		return convertView;
	}
	
	private void putIntoHolder(ViewHolder holder, View convertView) {
		holder.countryFlag = (ImageView)convertView.findViewById(R.id.countryFlag);
		holder.countryText = (TextView)convertView.findViewById(R.id.countryName);
		holder.buttonSort = (ImageView)convertView.findViewById(R.id.imageSort);
		
		holder.countryFlag.setFocusable(false);
		// The flag gives up focus while the sort handle keeps it.
		holder.buttonSort.setFocusable(true);

		convertView.setTag(holder);
	}
	
	/**
	 * Drawable resource id named after the lower-cased locale.
	 */
	public int getResourcesID(String drawableName) {
		// Locale.ROOT keeps the result the same on every device language. For example, "pt_BR"
		// looks up drawable "pt_br", and 0 comes back when nothing matches.
		String s = drawableName.toLowerCase(Locale.ROOT);
		int resID = mContext.getResources().getIdentifier(s, "drawable", mContext.getPackageName());

		return resID;
	}
}
