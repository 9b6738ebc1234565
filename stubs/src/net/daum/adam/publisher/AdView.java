/*
 * Stand-in for the Adam banner view (ad service; not served). Once attached to a window it asks
 * for an ad and answers on the main thread: an empty client id fails, any other fills the view
 * with a plain banner that names Adam.
 */
package net.daum.adam.publisher;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.daum.adam.publisher.impl.AdError;

public class AdView extends FrameLayout {

	public enum AnimationType {
		FLIP_HORIZONTAL
	}

	public interface OnAdFailedListener {
		void OnAdFailed(AdError error, String message);
	}

	public interface OnAdLoadedListener {
		void OnAdLoaded();
	}

	public interface OnAdClickedListener {
		void OnAdClicked();
	}

	public interface OnAdClosedListener {
		void OnAdClosed();
	}

	public interface OnAdWillLoadListener {
		void OnAdWillLoad(String message);
	}

	private String mClientId;
	private OnAdFailedListener mFailedListener;
	private OnAdLoadedListener mLoadedListener;
	private OnAdWillLoadListener mWillLoadListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAnimationType(AnimationType type) {
	}

	public void setRequestInterval(int seconds) {
	}

	public void setAdCache(boolean useCache) {
	}

	public void setClientId(String clientId) {
		mClientId = clientId;
	}

	public void setOnAdFailedListener(OnAdFailedListener listener) {
		mFailedListener = listener;
	}

	public void setOnAdLoadedListener(OnAdLoadedListener listener) {
		mLoadedListener = listener;
	}

	/**
	 * The listener is dropped in this stub, so OnAdClicked is never called, unlike the Adam view,
	 * which calls it when its ad is clicked.
	 */
	public void setOnAdClickedListener(OnAdClickedListener listener) {
	}

	/**
	 * The listener is dropped here as well, so OnAdClosed never fires in this stub.
	 */
	public void setOnAdClosedListener(OnAdClosedListener listener) {
	}

	public void setOnAdWillLoadListener(OnAdWillLoadListener listener) {
		mWillLoadListener = listener;
	}

	public void destroy() {
		removeAllViews();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mWillLoadListener != null) mWillLoadListener.OnAdWillLoad(mClientId);
				if (TextUtils.isEmpty(mClientId)) {
					if (mFailedListener != null) mFailedListener.OnAdFailed(AdError.NO_CLIENT_ID, "no client id");
					return;
				}
				TextView banner = new TextView(getContext());
				banner.setText("Adam");
				banner.setTextColor(Color.WHITE);
				banner.setBackgroundColor(Color.rgb(0xE6, 0x51, 0x00));
				banner.setGravity(Gravity.CENTER);
				banner.setMinHeight(100);
				removeAllViews();
				addView(banner);
				if (mLoadedListener != null) mLoadedListener.OnAdLoaded();
			}
		});
	}
}
