/*
 * Downloads one image, from the URL given at construction, on a background thread using
 * Util.getIconImage, and passes the decoded Bitmap to a listener when done. The Context argument
 * and the execute arguments are not used.
 */
package com.alvolor.multiway.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.alvolor.multiway.utils.Util;

import java.net.MalformedURLException;
import java.net.URL;

public class ImageThumbTask extends AsyncTask<String, Integer, Bitmap> {
    private final String mImageUrl;
    private onThumnailListener mListener;

    public interface onThumnailListener {
        void onThumbnailFinish(Bitmap thumbnail);
    }

    public void setOnThumnailListener(onThumnailListener listener) {
        mListener = listener;
    }

    public ImageThumbTask(Context context, String url) {
        mImageUrl = url;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Bitmap doInBackground(String... para) {
        Bitmap bm = null;
        try {
            // A malformed URL lands in the catch and leaves bm null, so the listener is not
            // called.
            URL aURL = new URL(mImageUrl);
            bm = Util.getIconImage(aURL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return bm;
    }

    protected void onPostExecute(Bitmap result) {
        if (result != null) {
            // Any exception from the listener is swallowed, including the one raised when no
            // listener was ever set.
            try {
                mListener.onThumbnailFinish(result);
            } catch (Exception e) {
            }
        }
    }
}
