/*
 * Shows each row of a locale cursor as a flag, a display name and one toggle button, and writes
 * each toggle back to TransDB. newView inflates the row and keeps its child views in a ViewHolder
 * stored as the view's tag. bindView fills that holder from the DISPLAY_NAME, LOCALE and USE_YN
 * columns of the current row. A plus or minus click updates the locale's use flag, then re-queries
 * the full locale list and swaps it in, so the rows redraw from the database rather than from
 * adapter state.
 */
package com.alvolor.multiway.widget;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolor.multiway.R;
import com.alvolor.multiway.base.ViewHolder;
import com.alvolor.multiway.db.TransDB;

import java.util.Locale;

public class LanguageAddAdapter extends CursorAdapter implements View.OnClickListener {
    /**
     * Kept for the database calls in onClick and the drawable lookup, which run outside the bind
     * callbacks.
     */
    private Context mContext;

    public LanguageAddAdapter(Context context, Cursor c) {
    		// The false flag turns off automatic requery, so the list refreshes only when onClick
    		// swaps in a new cursor.
    		super(context, c, false);

        mContext =context;
    }

    @Override
    public void onClick(View v) {
    	// The tag is the locale string that bindView set on both buttons of the row.
    	String locale = (String)v.getTag();
    	
		switch (v.getId()) {
        case R.id.btnPlus: {
        		TransDB.getInstance(mContext).updateUseLocale(locale, true);
            break;
        }

        case R.id.btnMinus: {
        		TransDB.getInstance(mContext).updateUseLocale(locale, false);
            break;
        }
    }
		
		Cursor c = TransDB.getInstance(mContext).selectAllLocaleList();
		// changeCursor closes the previous cursor, so each click leaves one open cursor.
		changeCursor(c);
    }

	@Override
	public void bindView(View convertView, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder)convertView.getTag();
		String locName = cursor.getString(cursor.getColumnIndex(TransDB.DISPLAY_NAME));
		String locale = cursor.getString(cursor.getColumnIndex(TransDB.LOCALE));

		holder.countryFlag.setImageResource(getResourcesID(locale));
		holder.countryText.setText(locName);
		
		String useYn = cursor.getString(cursor.getColumnIndex(TransDB.USE_YN));
		
		// The check ignores case, so "y" also counts as in use. Any other value, including null,
		// shows the row greyed with the plus button.
		if ("Y".equalsIgnoreCase(useYn)) {
			holder.countryText.setTextColor(0xff1c1c1c);
			holder.buttonAdd.setVisibility(View.GONE);
			holder.buttonDel.setVisibility(View.VISIBLE);
		} else {
			holder.countryText.setTextColor(0xaa888888);
			holder.buttonAdd.setVisibility(View.VISIBLE);
			holder.buttonDel.setVisibility(View.GONE);
		}
		
		// Tags and the listener are set on every bind because a recycled row still carries the
		// previous row's locale.
		holder.buttonAdd.setTag(locale);
		holder.buttonDel.setTag(locale);

		holder.buttonAdd.setOnClickListener(this);
		holder.buttonDel.setOnClickListener(this);
	}

	@Override
	public View newView(Context context, Cursor c, ViewGroup parent) {
		View convertView = LayoutInflater.from(context).inflate(R.layout.item_language_add_list, parent, false);
		ViewHolder holder= new ViewHolder();
		putIntoHolder(holder, convertView);

		return convertView;
	}
	
	private void putIntoHolder(ViewHolder holder, View convertView) {
		holder.countryFlag = (ImageView)convertView.findViewById(R.id.countryFlag);
		holder.countryText = (TextView)convertView.findViewById(R.id.countryName);
		holder.buttonAdd = (ImageButton)convertView.findViewById(R.id.btnPlus);
		holder.buttonDel = (ImageButton)convertView.findViewById(R.id.btnMinus);
		
		// Non-focusable buttons leave the list row itself able to take focus and clicks.
		holder.buttonAdd.setFocusable(false);
		holder.buttonDel.setFocusable(false);
		convertView.setTag(holder);
	}
	
	/**
	 * Drawable resource id named after the lower-cased locale.
	 */
	public int getResourcesID(String drawableName) {
		// Locale.ROOT keeps the lower-casing the same whatever the device language is. For
		// example, "en_US" looks up the drawable "en_us", and getIdentifier returns 0 when no such
		// drawable exists.
		String s = drawableName.toLowerCase(Locale.ROOT);
		int resID = mContext.getResources().getIdentifier(s, "drawable", mContext.getPackageName());

		return resID;
	}
}
