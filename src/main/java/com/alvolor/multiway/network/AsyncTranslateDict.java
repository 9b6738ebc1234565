/*
 * Fetches dictionary-style translation text for a source and target TransData on a background
 * thread through GoogleTranslate.getTransDict, showing a loading dialog the user cannot cancel.
 * Unlike the other tasks it extends AsyncTask directly and holds its own context, dialog and
 * callback. The string result goes to the CallBack interface declared here, and then the dialog is
 * dismissed.
 */
package com.alvolor.multiway.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alvolor.multiway.data.TransData;
import com.alvolor.multiway.google.GoogleTranslate;

public class AsyncTranslateDict extends AsyncTask<TransData, Integer, String> {
    protected Context mContext;
    private ProgressDialog mProgressDialog = null;
    protected CallBack callBack;

    public AsyncTranslateDict(Context context, CallBack callback) {
        mContext = context;
        callBack = callback;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = ProgressDialog.show(mContext, null, "Loading...", false, false);
    }

    @Override
    protected String doInBackground(TransData... params) {
        String response;

        TransData from = params[0];
        TransData to = params[1];

        GoogleTranslate googleTrans = new GoogleTranslate();
        response = googleTrans.getTransDict(from, to);
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A null result, or no callback, means no notification, but the dialog below is still
        // dismissed in both cases.
        if (result != null && callBack != null) {
            callBack.onTranslateResult(result);
        }
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
    }

    public interface CallBack {
        void onTranslateResult(String response);
    }

}
