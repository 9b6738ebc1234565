/*
 * Shows a block of dictionary text in a dialog. newInstance keeps one current instance, dismissing
 * any earlier one still visible. initData must be called before the view is created, because
 * onCreateView copies the stored string into the text view only once.
 */
package com.alvolor.multiway.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvolor.multiway.R;
import com.alvolor.multiway.base.BaseDialogFragment;
import com.alvolor.multiway.data.TransData;

public class TransDictDialog extends BaseDialogFragment<TransData> implements View.OnClickListener {

	private static TransDictDialog sDialog = null;
	/**
	 * Starts empty, so the dialog shows blank text when initData was never called.
	 */
	private String dictMessage = "";
	
	public static TransDictDialog newInstance(Context context) {
		return newInstance(context, null);
	}
	
	public static TransDictDialog newInstance(Context context, OnDialogResult<TransData> callback) {
		synchronized (TransDictDialog.class) {
			if (sDialog != null) {
				if (sDialog.isVisible()) {
					sDialog.dismiss();
				}
				sDialog = null;
			}

			sDialog = new TransDictDialog();
			sDialog.mContext = context;
			if (callback != null) {
				sDialog.callback = callback;
			}

			return sDialog;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_detail_dict, container, false);
		TextView dictTextView = (TextView) view.findViewById(R.id.dictMessage);
		dictTextView.setText(this.dictMessage);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}
	
	/**
	 * A call made after the view exists does not update the screen, since the text is read only in
	 * onCreateView.
	 */
	public void initData(String result) {
		this.dictMessage = result; 
	}
}
