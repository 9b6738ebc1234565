/*
 * Holds references to a row's child views, filled once by a BaseListAdapter subclass in
 * putIntoHolder and reused on each rebind of that row.
 */
package com.alvolor.multiway.base;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder {
	
	public ImageView countryFlag;
	public ImageButton buttonPlay;
	public TextView countryText;
	public TextView phonetics;
	
	public LinearLayout layout;
	public ImageView buttonSort;
	public ImageButton buttonAdd;
	public ImageButton buttonDetail;
	public ImageButton buttonDel;
	public ImageButton buttonShare;
	public TextView title;

	public ImageView icon;
	public TextView message;
}
