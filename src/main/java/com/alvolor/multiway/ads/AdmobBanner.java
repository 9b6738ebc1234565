/*
 * Banner backed by the Google Mobile Ads AdView, with the same shared-instance pattern as
 * AdamBanner. createBanner builds a standard-size ad centered in a FrameLayout and requests an ad
 * at once. A loaded ad shows the container, and a failed one is logged and reported to the
 * listener as ADMOB.
 */
package com.alvolor.multiway.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.alvolor.multiway.utils.Logger;

public class AdmobBanner extends AbstractBanner {
	/**
	 * Shared by every newInstance call, which replaces clientId each time.
	 */
	private static AdmobBanner instance;
	
	private AdView adView;
	
	private String clientId;
	
	private boolean closed = false;
	private BannerAttachListener callback;
	
	private AdmobBanner() {
	}
	
	public static AdmobBanner newInstance(String clientId) {
		if(instance == null) {
			instance = new AdmobBanner();
		}
		instance.clientId = clientId;
		return instance;
	}
	
	public AdmobBanner init() {
		closed = false;
		return instance;
	}
	
	@Override
	protected View createBanner(Activity activity) {
		// CURRENT BANNER (AdView)
		FrameLayout bannerLayout = new FrameLayout(activity);
		FrameLayout.LayoutParams bannerLayParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER
			);
		bannerLayout.setLayoutParams(bannerLayParams);
		
		adView = new AdView(activity);
		adView.setAdSize(AdSize.BANNER);
		// The client ID serves as the ad unit ID, so newInstance must set it before attachBanner
		// builds the view.
		adView.setAdUnitId(clientId);
		

		adView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// A default request with no targeting options.
		AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);
		
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				showBanner();
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				Logger.debug("onAdFiled : " + errorCode);
				// BannerController takes no action on an ADMOB failure, so no other banner
				// replaces this one; callback must be set before this fires.
				callback.onAttachFail(BannerType.ADMOB);
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}
			
		});
		
		bannerLayout.addView(adView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER ));
		
		return bannerLayout;
	}
	
	@Override
	protected View createClosedButton(Activity activity) {
		return null;
	}
	
	@Override
	protected void showBanner() {
		// Shows only when the container is not already visible and the banner is not closed; the
		// animation is skipped when its resource ID is 0.
		if ( parent.getVisibility() != View.VISIBLE && !closed ) {
			if ( showAnimResId != 0 ) {
				Animation showAnim = AnimationUtils.loadAnimation( activity, showAnimResId );
				parent.startAnimation( showAnim );
			}
			parent.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void destroyBanner() {
		// Set to null after destroy, so a repeated call does nothing.
		if(adView != null) {
			adView.destroy();
			adView = null;
		}
	}
	
	public void setOnAttachCompleteListener(BannerAttachListener callback) {
		this.callback = callback;
	}
}
