/*
 * Stand-in for AdMob's interstitial. loadAd answers on the main thread after it returns (an empty
 * ad unit id fails); show puts up a plain full-screen dialog that names AdMob.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {
	private final Context mContext;
	private String mAdUnitId;
	private AdListener mAdListener;
	private boolean mLoaded = false;

	public InterstitialAd(Context context) {
		mContext = context;
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	/**
	 * Unlike AdMob, which requests an ad from its servers, this stub fetches nothing. It reports
	 * loaded on the next main-looper pass whenever the ad unit id is non-empty.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(mAdUnitId)) {
					if (mAdListener != null) mAdListener.onAdFailedToLoad(AdView.ERROR_CODE_INVALID_REQUEST);
					return;
				}
				mLoaded = true;
				if (mAdListener != null) mAdListener.onAdLoaded();
			}
		});
	}

	public void show() {
		if (!mLoaded) return;
		mLoaded = false;
		Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(AdView.banner(mContext));
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (mAdListener != null) mAdListener.onAdClosed();
			}
		});
		dialog.show();
		if (mAdListener != null) mAdListener.onAdOpened();
	}
}
