/*
 * Banner backed by the Adam AdView and kept as one shared instance. newInstance sets the client ID
 * and init clears the closed flag. attachBanner then builds the view, whose load event shows the
 * container and whose failure event reports ADAM to the listener.
 */
package com.alvolor.multiway.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import net.daum.adam.publisher.AdView;
import net.daum.adam.publisher.impl.AdError;

public class AdamBanner extends AbstractBanner implements AdView.OnAdFailedListener, AdView.OnAdLoadedListener, AdView.OnAdClickedListener, AdView.OnAdClosedListener, AdView.OnAdWillLoadListener {
	/**
	 * Shared by every newInstance call; each call replaces clientId, so the last ID passed is the
	 * one the next createBanner uses.
	 */
	private static AdamBanner instance;
	
	private AdView adView;
	
	private String clientId;
	
	private boolean closed = false;
	private BannerAttachListener callback;
	
	private AdamBanner() {}

	public static AdamBanner newInstance(String clientId) {
		if (instance == null) {
			instance = new AdamBanner();
		}
		instance.clientId = clientId;
		return instance;
	}
	
	public AdamBanner init() {
		closed = false;
		return instance;
	}
	
	@Override
	protected View createBanner(Activity activity) {
		LinearLayout bannerLayout = new LinearLayout(activity);
		ViewGroup.LayoutParams bannerLayParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bannerLayout.setLayoutParams(bannerLayParams);
		bannerLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		adView = new AdView(activity);
		adView.setAnimationType(AdView.AnimationType.FLIP_HORIZONTAL);
		// The request interval and the disabled cache are passed straight to the Adam SDK.
		adView.setRequestInterval(12);
		adView.setClientId(clientId);
		adView.setAdCache(false);
		adView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// This object receives all five ad events, but only load and failure act on them.
		adView.setOnAdClickedListener(this);
		adView.setOnAdFailedListener(this);
		adView.setOnAdLoadedListener(this);
		adView.setOnAdWillLoadListener(this);
		adView.setOnAdClosedListener(this);
		bannerLayout.addView(adView);

		return bannerLayout;
	}

	@Override
	protected View createClosedButton(Activity activity) {
		return null;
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

	@Override
	public void OnAdClicked() {
	}

	@Override
	public void OnAdClosed() {
	}

	@Override
	public void OnAdFailed(AdError error, String msg) {
		// callback must be set through setOnAttachCompleteListener before an ad can fail, because
		// it is used without a null check.
		callback.onAttachFail(BannerType.ADAM);
	}

	@Override
	public void OnAdLoaded() {
		showBanner();
	}

	@Override
	public void OnAdWillLoad(String msg) {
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
}
