/*
 * Runs a translation on a TransData in the background and hands a non-null result to the CallBack
 * on the main thread; subclasses supply doInBackground.
 */
package com.alvolor.multiway.base;

import android.content.Context;
import android.os.AsyncTask;

import com.alvolor.multiway.data.TransData;

public abstract class AsyncRequest extends AsyncTask<TransData, Integer, TransData>{

	public static interface CallBack {
		public void onTranslateResult(TransData result);
	}
	
	protected CallBack callBack;
	protected Context mContext;
	
	public AsyncRequest(Context context, CallBack callBack) {
		super();
		mContext = context;
		this.callBack = callBack;
	}
	
	@Override
	protected void onPostExecute(TransData result) {
		super.onPostExecute(result);
		if (result != null) callBack.onTranslateResult(result);
	}
}
