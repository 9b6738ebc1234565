/*
 * Shared base for the app's screens that keeps itself as mContext, which the cache clearing and
 * locale lookup depend on. Ad records from setAdData go into static AppAD fields, from which
 * showAdView picks a banner network and then starts loading an interstitial that
 * showInterstitialAd plays only once loaded. getLocaleList turns rows of the used-locale table
 * into LocaleData with drawable ids looked up by name, and the dialog helpers keep the current
 * dialog in mDialog.
 */
package com.alvolor.multiway.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mtt.libs.svcmgr.data.AdData;
import com.alvolor.multiway.R;
import com.alvolor.multiway.ads.AppAD;
import com.alvolor.multiway.ads.BannerController;
import com.alvolor.multiway.ads.BannerType;
import com.alvolor.multiway.data.CommonData;
import com.alvolor.multiway.data.LocaleData;
import com.alvolor.multiway.db.TransDB;
import com.alvolor.multiway.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class BaseActivity extends ActionBarActivity {
	
	public static final int REQUEST_DEFAULT = 100;
	
	protected Context mContext;
    protected AlertDialog mDialog = null;

    private InterstitialAd mInterstitialAd = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 볼륨 컨트롤을 미디어 컨트롤 모드로 설정
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mContext = this;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Stops any method tracing left running; the catch swallows failures so teardown
			// continues.
			Debug.stopMethodTracing();
		} catch (Exception e) {

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The action bar's up arrow behaves like the back key, and the super call still runs
			// afterwards.
			onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public void addNavigationUp() {
		final ActionBar actionBar = getSupportActionBar();
		// Shows the up arrow that onOptionsItemSelected maps to back.
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
	}
	
	public int getResourcesID(final String drawableName)  {
		// Lower-cases with the root locale so "KO" and "ko" both look up drawable ko;
		// getIdentifier gives 0 when no such drawable exists.
		final String s = drawableName.toLowerCase(Locale.ROOT);
		int resID = getResources().getIdentifier(s, "drawable", getPackageName());
		return resID;
	}
	
	public String getVersionName() {
		String version = "";
		try {
			// On a failed package lookup the empty string is returned.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	// deletes the files under the app's external files directory
	public void clearApplicationCache() {
		try {
			// Starting with null makes the helper choose the external files directory.
			clearApplicationCache(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clearApplicationCache(File path) throws Exception {
		if(path == null) {
			// The directory is only requested when mContext is set, that is after onCreate; with
			// no directory there is nothing to delete.
			if (mContext != null) path = getExternalFilesDir(null);
			if(path == null) return;
		}

		File[] childs = path.listFiles();

		try {
			// Only files are removed; each subdirectory is emptied recursively but left in place,
			// and an exception ends the loop for this directory only.
			for (int i = 0; i < childs.length; i++) {
				if (childs[i].isDirectory()) {
					clearApplicationCache(childs[i]);
				} else {
					childs[i].delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showAdView(ViewGroup adContainer) {
		// Banners need both the Adam and Admob records from setAdData; without either nothing is
		// shown and no interstitial is loaded.
		if (AppAD.sAdam == null || AppAD.sAdmob == null) return;

		BannerController banner = new BannerController(this, adContainer);
		banner.setAnimationResources(R.anim.show, R.anim.hide);
		adContainer.setVisibility(View.INVISIBLE);
		// Equal adOrder values take the same branch, with BannerType.ADAM, as a lower Adam order.
		if (AppAD.sAdam.adOrder > AppAD.sAdmob.adOrder) {
			// A larger Adam adOrder selects ADMOB, e.g. Adam 2 and Admob 1 gives ADMOB; both ids
			// are passed every time, Admob's first.
			banner.showBanner(BannerType.ADMOB
					, AppAD.sAdmob.adId, AppAD.sAdam.adId);
		} else if (AppAD.sAdam.adOrder < AppAD.sAdmob.adOrder) {
			banner.showBanner(BannerType.ADAM
					, AppAD.sAdmob.adId, AppAD.sAdam.adId);
		} else {
			banner.showBanner(BannerType.ADAM
					, AppAD.sAdmob.adId, AppAD.sAdam.adId);
		}

		// The interstitial uses the Admob adId checked above.
		loadInterstitialAd();
	}

	protected void setAdData(ArrayList<AdData> arrAd) {
		// Records whose adCode matches neither constant are ignored, and a later duplicate code
		// replaces the earlier record in the static fields every activity shares.
		if (arrAd == null) return;

		// 1001 : Admob, 1002 : Adam
		for (AdData ad : arrAd) {
			if (CommonData.AD_CODE_ADAM.equals(ad.adCode)) AppAD.sAdam = ad;
			else if (CommonData.AD_CODE_ADMOB.equals(ad.adCode)) AppAD.sAdmob = ad;
		}
	}

	public void loadInterstitialAd() {
		// A fresh InterstitialAd is built unless one is already loaded, so repeated calls keep a
		// ready ad instead of reloading it.
		if (mInterstitialAd == null || !mInterstitialAd.isLoaded()) {
			mInterstitialAd = null;
			// 애드몹의 전면광고를 로딩한다.
			mInterstitialAd = new InterstitialAd(this);
			// Interstitial ad-unit ID
			mInterstitialAd.setAdUnitId(AppAD.sAdmob.adId);
			// Request Ad.
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.build();
			// Each listener method only forwards the event to the base class.
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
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
				}
				@Override
				public void onAdLeftApplication() {
					super.onAdLeftApplication();
				}
			});
			mInterstitialAd.loadAd(adRequest);
		}
	}

	public void showInterstitialAd() {
		// Does nothing until the load started by loadInterstitialAd has finished.
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	public ArrayList<LocaleData> getLocaleList() {
		ArrayList<LocaleData> mLocaleList = null;

		// Each row becomes one LocaleData; the cursor is closed below whether or not it had rows.
		Cursor c = TransDB.getInstance(mContext).selectUsedLocaleList();
		if (c != null && c.moveToFirst()) {
			mLocaleList = new ArrayList<LocaleData>(c.getCount());

			do {
				String locale = c.getString(c.getColumnIndex(TransDB.LOCALE));
				// USE_YN holding "Y" in any case means enabled; any other value means disabled.
				boolean isEnabled = c.getString(
						c.getColumnIndex(TransDB.USE_YN)).equalsIgnoreCase("Y");

				LocaleData data = new LocaleData();
				data.setLocale(locale);
				data.setLanguage(c.getString(c.getColumnIndex(TransDB.LANGUAGE)));
				data.setDisplayName(c.getString(c.getColumnIndex(TransDB.DISPLAY_NAME)));
				data.setShortDisplayName(c.getString(c.getColumnIndex(TransDB.SHORT_NAME)));
				// Drawables are found by name: locale ko gives the ids of ko and c_ko, or 0 when
				// one is missing.
				data.setDisplayImage(getResourcesID(locale));
				data.setThumbnail(getResourcesID("c_" + locale));
				data.setTransOrder(c.getInt(c.getColumnIndex(TransDB.TRANS_ORDER)));
				data.setEnabled(isEnabled);

				mLocaleList.add(data);

			} while(c.moveToNext());
		}
		if (c != null) {
			c.close();
		}

		// Null, not an empty list, when the cursor is null or has no rows.
		return mLocaleList;
	}

	/**
	 * 공통 다이얼로그
	 *
	 * @param title Dialog Title
	 * @param msg Dialog Message
	 * @param posBtnText 확인 버튼 텍스트
	 * @param posBtnListener 확인 버튼 클릭 리스너
	 */
	public void showDialog(String title, String msg,
						   String posBtnText, DialogInterface.OnClickListener posBtnListener) {

		// 다이얼로그 표시 중이면 제외
		if (isFinishing() == false
				&& (mDialog == null || mDialog.isShowing() == false) ) {

			// A null title, button text or listener falls back to the app name, the ok string and
			// a listener that just dismisses.
			if (title == null) title = getString(R.string.app_name);
			if (posBtnText == null) posBtnText = getString(R.string.ok);
			if (posBtnListener == null) posBtnListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};

			// 다이얼로그 표시
			mDialog = Util.createAlertDialog(this
					, title, msg
					, posBtnText, posBtnListener);
			// Keeping this dialog in mDialog makes a second call while it shows get dropped by the
			// check above.
			mDialog.show();
		}
	}

	public void showNoticeDialog(String title, String message,
								 String btnPos, String btnNe,
								 DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// Not cancelable, so the user must press a button; unlike showDialog it replaces mDialog
		// even while another dialog is showing.
		builder.setCancelable(false);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(btnPos, listener);
		// The negative button appears only for non-empty text.
		if (!TextUtils.isEmpty(btnNe)) {
			builder.setNegativeButton(btnNe, cancelListener);
		}

		mDialog = builder.create();
		mDialog.show();
	}

	public void startIntentActivity(String uriString) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(uriString));
		// Started for a result, so the outcome returns to onActivityResult under REQUEST_DEFAULT.
		startActivityForResult(i, REQUEST_DEFAULT);
	}

}
