/*
 * Picks which ad network fills one container and falls back from Adam to AdMob. showBanner
 * refreshes both shared banners with the given IDs, registers itself for failures, and attaches
 * the requested type; onAttachFail handles those failures.
 */
package com.alvolor.multiway.ads;

import android.app.Activity;
import android.view.ViewGroup;

public class BannerController implements BannerAttachListener {
	private ViewGroup adContainer;
	
	private AdamBanner adamBanner;
	private AdmobBanner admobBanner;
	
	private Activity activity;
	
	private int showAnim = 0;
	private int hideAnim = 0;

	public BannerController( Activity activity, ViewGroup adContainer ) {
		this.activity = activity;
		this.adContainer = adContainer;
	}

	public void setAnimationResources( int showAnim, int hideAnim ) {
		this.showAnim = showAnim;
		this.hideAnim = hideAnim;
	}

	public void showBanner( int bannerType, String admobId, String adamId ) {
		admobBanner = AdmobBanner.newInstance(admobId).init();
		adamBanner = AdamBanner.newInstance(adamId).init();

		admobBanner.setOnAttachCompleteListener( this );
		adamBanner.setOnAttachCompleteListener( this );

		// Any type other than ADAM, not only ADMOB, gets the AdMob banner.
		if ( bannerType == BannerType.ADAM ) {
			adamBanner.attachBanner( activity, adContainer, showAnim, hideAnim );
		} else {
			admobBanner.attachBanner( activity, adContainer, showAnim, hideAnim );
		}
	}

	@Override
	public void onAttachFail( int bannerType ) {
		switch ( bannerType ) {
			case BannerType.ADMOB :
				// An AdMob failure ends the chain, so the two networks never retry each other in a
				// loop.
				break;
			case BannerType.ADAM :
				// fall back to AdMob when the Adam banner fails
				admobBanner.init();
				admobBanner.attachBanner(activity, adContainer, showAnim, hideAnim);
				break;
		}
	}
}
