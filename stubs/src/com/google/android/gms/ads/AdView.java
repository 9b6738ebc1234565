/*
 * Stand-in for AdMob's banner view. loadAd answers on the main thread after it returns: an empty
 * ad unit id fails, any other fills the view with a plain banner that names AdMob.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
	/** The code that a failed load reports: the request was invalid. */
	static final int ERROR_CODE_INVALID_REQUEST = 1;

	private String mAdUnitId;
	private AdListener mAdListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(mAdUnitId)) {
					if (mAdListener != null) mAdListener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
					return;
				}
				removeAllViews();
				addView(banner(getContext()));
				if (mAdListener != null) mAdListener.onAdLoaded();
			}
		});
	}

	public void destroy() {
		removeAllViews();
	}

	static TextView banner(Context context) {
		TextView banner = new TextView(context);
		banner.setText("AdMob");
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
		banner.setGravity(Gravity.CENTER);
		banner.setMinHeight(100);
		return banner;
	}
}
