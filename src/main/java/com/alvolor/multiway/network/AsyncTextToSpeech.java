/*
 * Runs a text-to-speech request off the main thread through GoogleTextToSpeech. A loading dialog
 * that the user cannot cancel is shown from onPreExecute until onPostExecute. Callers start it
 * with executeTTS, which quietly skips the request when there is no network or the message is
 * empty.
 */
package com.alvolor.multiway.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.alvolor.multiway.base.AsyncRequest;
import com.alvolor.multiway.data.TransData;
import com.alvolor.multiway.google.GoogleTextToSpeech;
import com.alvolor.multiway.utils.Util;

/*
 * 
 * TTS를 받아오는 Task
 * 
 * */
public class AsyncTextToSpeech extends AsyncRequest {
	private ProgressDialog mProgressDialog;

	public AsyncTextToSpeech(Context context, CallBack callback) {
		super(context, callback);
		mContext = context;
		callBack = callback;
	}

	public void executeTTS(TransData param) {

		// Both checks must pass, and with no network Util.checkNetworkConncetion also shows an
		// error toast. An AsyncTask instance can be executed only once, so each request needs a
		// new object.
		if(Util.checkNetworkConncetion(mContext) != NetConst.NETWORK_CONECTIVITY_NOT && !TextUtils.isEmpty(param.getMessage()))
			execute(param);
	}

	@Override
	protected TransData doInBackground(TransData... params) {
		// Only the first argument is used.
		TransData reqData = params[0];
		GoogleTextToSpeech googleTTS = new GoogleTextToSpeech(mContext);
		TransData response = googleTTS.getTransData(reqData);
		return response;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProgressDialog = ProgressDialog.show(mContext, null, "Loading...", false, false);
	}

	@Override
	protected void onPostExecute(TransData result) {
		super.onPostExecute(result);

		if(mProgressDialog != null){
			if(mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
			}
			mProgressDialog = null;
		}
	}
}
