/*
 * Translates one TransData toward another language on a background thread through GoogleTranslate
 * and passes the resulting TransData to the AsyncRequest base's onPostExecute, with no dialog
 * shown.
 */
package com.alvolor.multiway.network;

import android.content.Context;

import com.alvolor.multiway.base.AsyncRequest;
import com.alvolor.multiway.data.TransData;
import com.alvolor.multiway.google.GoogleTranslate;

/*
 * 
 * 번역 Task Class
 * 
 * */
public class AsyncTranslate extends AsyncRequest{

	public AsyncTranslate(Context context, CallBack callback) {
		super(context, callback);
		mContext = context;
		callBack = callback;
	}

	@Override
	protected TransData doInBackground(TransData... params) {
		// Index 0 is the source and index 1 the target; any further arguments are ignored.
		TransData from = params[0];
		TransData to = params[1];

		GoogleTranslate googleTrans = new GoogleTranslate();
		TransData response = googleTrans.getTransData(from, to);
		return response;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(TransData result) {
		super.onPostExecute(result);
	}
}
