/*
 * Base for banner ads placed in a container the caller supplies. attachBanner clears the container
 * and adds the view a subclass builds, subclasses decide when to show it, and closeBanner animates
 * the container out and empties it. attachBanner must run first, since it sets the activity,
 * container and animation IDs that the other methods read.
 */
package com.alvolor.multiway.ads;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

public abstract class AbstractBanner {
	protected Activity activity;
	protected ViewGroup parent;
	
	protected int showAnimResId;
	protected int closeAnimResId;

	public void attachBanner(Activity activity, ViewGroup parent, int showAnimResId, int closeAnimResId) {
		this.activity = activity;
		this.parent = parent;
		this.showAnimResId = showAnimResId;
		this.closeAnimResId = closeAnimResId;
		// Removing old children first lets a later attach, such as a fallback to another network,
		// replace the previous banner in the same container.
		parent.removeAllViews();
		
		View bannerView = createBanner(activity);
		
		FrameLayout.LayoutParams lpAdView = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lpAdView.gravity = Gravity.CENTER;
		parent.addView(bannerView, lpAdView);
	}
	
	public void closeBanner() {
		// Before attachBanner nothing is set, so closing does nothing.
		if (activity == null || parent == null) {
			return;
		}
		
		Animation closeAnim = AnimationUtils.loadAnimation(activity, closeAnimResId);
		
		closeAnim.setAnimationListener( new Animation.AnimationListener() {
			@Override
			public void onAnimationStart( Animation animation ) {
			}
			
			@Override
			public void onAnimationRepeat( Animation animation ) {
			}

			@Override
			public void onAnimationEnd( Animation animation ) {
				// The container is hidden and cleared only after the animation ends, so the close
				// animation plays on the visible banner.
				parent.setVisibility( View.INVISIBLE );
				parent.removeAllViews();
				parent.invalidate();
			}
		});
		
		parent.startAnimation(closeAnim);
	}
	
	/**
	 * Converts dip to pixels and truncates; at density 1.5, 50 dip gives 75. Needs the activity
	 * set by attachBanner.
	 */
	public int dipToPixel( int dip ) {
		Resources r = activity.getResources();
		float px = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dip,
				r.getDisplayMetrics() );
		return (int) px;
	}
	
	public abstract void destroyBanner();
	
	protected abstract View createBanner(Activity activity);
	
	protected abstract View createClosedButton(Activity activity);
	
	protected abstract void showBanner();
}
