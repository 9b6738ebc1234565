/*
 * Base dialog fragment that strips the title and makes its window fill the screen with a
 * transparent background; subclasses report a typed result through the OnDialogResult callback
 * held in callback.
 */
package com.alvolor.multiway.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.view.WindowManager;

public class BaseDialogFragment<D> extends DialogFragment {

	public static interface OnDialogResult<D> {
		public void handleDialogResult(D data);
	}
	
	protected Context mContext;
	protected OnDialogResult<D> callback;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		Window windows = dialog.getWindow();
		// requestWindowFeature must come before content is set, which holds here since the dialog
		// was just created.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams params = windows.getAttributes();
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		windows.setAttributes(params);
		windows.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		windows.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		return dialog;
	}
}
