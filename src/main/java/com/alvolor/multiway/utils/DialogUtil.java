package com.alvolor.multiway.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/*
 * 
 * 공지 다이얼로그
 * 
 * */
public class DialogUtil {
	private Context mContext;

	public DialogUtil(Context context) {
		mContext = context;
	}

	/**
	 * Shows a dialog that the user can't cancel. A null or empty negative label leaves that button
	 * out.
	 */
	public void showNoticeDialog(String title, String message, String btnPos, String btnNe,
			DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelListener) {
		AlertDialog dialog = Util.createAlertDialog(mContext, title, message, btnPos, btnNe, listener, cancelListener);
		dialog.show();
	}
}
