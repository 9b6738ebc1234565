/*
 * Splash screen that loads locale data and ad IDs, makes sure a GCM registration ID exists, then
 * asks the service manager for service info before it opens MainActivity. onCreate registers with
 * GCM in the background only when no stored ID matches the current app version, and both paths end
 * in requestSvcMgr. The SvcMgrAPI callbacks store ad IDs and the member sequence in MTTPreference,
 * pick a notice to show, and post a message to the Handler. handleMessage is the single exit that
 * finishes this screen and starts MainActivity, and dialog buttons and failure paths reach it
 * through the same handler.
 */
package com.alvolor.multiway.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.mtt.libs.svcmgr.OnSvcMgrAPI;
import com.mtt.libs.svcmgr.SvcMgrAPI;
import com.mtt.libs.svcmgr.data.AdData;
import com.mtt.libs.svcmgr.data.NoticeData;
import com.mtt.libs.svcmgr.data.RegistMemberAPIData;
import com.mtt.libs.svcmgr.data.ServiceAdData;
import com.mtt.libs.svcmgr.data.ServiceData;
import com.mtt.libs.svcmgr.data.UpdateMemberAPIData;
import com.alvolor.multiway.MTTPreference;
import com.alvolor.multiway.R;
import com.alvolor.multiway.ads.AppAD;
import com.alvolor.multiway.base.BaseActivity;
import com.alvolor.multiway.data.CommonData;
import com.alvolor.multiway.data.DataProvider;
import com.alvolor.multiway.data.LocaleData;
import com.alvolor.multiway.data.ServiceAdDataList;
import com.alvolor.multiway.db.TransDB;
import com.alvolor.multiway.utils.DialogUtil;
import com.alvolor.multiway.utils.Logger;
import com.alvolor.multiway.utils.Util;
import com.alvolor.multiway.xml.XmlData;
import com.alvolor.multiway.xml.XmlTag;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SplashActivity extends BaseActivity implements Handler.Callback, OnSvcMgrAPI {
	
	/**
	 * Request code passed to the Play Services error dialog in checkPlayServices.
	 */
	private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	
	private static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	private GoogleCloudMessaging mGcm;
	/**
	 * Read from preferences in onCreate or filled in by registerInBackground; empty means
	 * registration is still needed.
	 */
	private String mRegId = null;
	
	/**
	 * Every message posted here leads to handleMessage, whatever its what value.
	 */
	private Handler handler;
	private SvcMgrAPI mSvcMgrAPI = null;
	private DialogUtil mDialogUtil = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		// Must exist before any request is sent, because every callback path posts to it.
		handler = new Handler(this);
		setLocaleList();
		
		mDialogUtil = new DialogUtil(mContext);
		mSvcMgrAPI = new SvcMgrAPI(this, this);
		// initAd fills AppAD.sAdam and AppAD.sAdmob before any request is sent, so
		// onResultForService can read their adId values.
		initAd();
		
		// Check Google play service
		if (checkPlayServices()) {
			mGcm = GoogleCloudMessaging.getInstance(this);
			// Empty when no ID is stored or when it was stored under another app version; an ID
			// saved under version 5 and read by version 6 forces a new registration.
			mRegId = getRegistrationId(mContext);
			if (TextUtils.isEmpty(mRegId)) {
				registerInBackground();
			} else {
				requestSvcMgr();
			}
		} else {
			// Here checkPlayServices has already shown the error dialog or finished the activity,
			// and no service request is sent.
			Logger.debug("No valid Google Play Services APK found.");
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Keeps a second queued message, such as an update-member failure arriving after another
		// message, from opening MainActivity twice.
		if (!isFinishing()) {
			finish();
			startActivity(new Intent(mContext, MainActivity.class));
		}
		return false;
	}
	
	/*
	 *  (non-Javadoc) 
	 *  @see com.mtt.libs.svcmgr.OnSvcMgrAPI#onResultForRegistMember(boolean, java.lang.String, com.mtt.libs.svcmgr.data.RegistMemberAPIData)
	 */
	@Override
	public void onResultForRegistMember(boolean failure, String failMsg, RegistMemberAPIData retValue) {
		if (failure) {
			Logger.debug("[onResultForRegistMember() is failure] err message : " + failMsg);
		} else {
			Logger.debug("resgist member]seq=" + retValue.memberSeq);
			// A stored non-zero sequence makes later onResultForService calls skip
			// requestRegistMember, which only runs while the stored value is 0.
			MTTPreference.getInstance().setLong(CommonData.PREF_MEMBER_SEQ, retValue.memberSeq);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.mtt.libs.svcmgr.OnSvcMgrAPI#onResultForService(boolean, java.lang.String, com.mtt.libs.svcmgr.data.ServiceData)
	 */
	@Override
	public void onResultForService(boolean failure, String failMsg, ServiceData retValue) {
		if (failure) {
			Logger.debug("[onResultForService] failure Msg : " + failMsg);
			// A failure still moves on to MainActivity, after a 1.5 second delay.
			handler.sendEmptyMessageDelayed(0, 1500);
		} else {
			if (retValue == null) {
				Logger.debug("[onResultForService] ServiceData is null");
				handler.sendEmptyMessageDelayed(0, 1500);
				return;
			}
			
			Logger.debug("retrieve service]seq=" + retValue.seq);
			setAdData(retValue.ads);
			// Persists the IDs now in AppAD, after setAdData, so the next initAd uses them instead
			// of the string resource defaults; both objects exist because initAd ran in onCreate.
			MTTPreference.getInstance().setString(CommonData.PREF_ADAM_ID, AppAD.sAdam.adId);
			MTTPreference.getInstance().setString(CommonData.PREF_ADMOB_ID, AppAD.sAdmob.adId);
			
			// request regist member
			long memberSeq = MTTPreference.getInstance().getLong(CommonData.PREF_MEMBER_SEQ, 0L);
			// Zero is the default when no sequence is stored, meaning this device is not yet
			// registered; the result arrives in onResultForRegistMember.
			if(memberSeq == 0) {
				String gcmId = MTTPreference.getInstance().getString(CommonData.PREF_GCM_ID);
				mSvcMgrAPI.requestRegistMember(gcmId);
			}
			
			int svcNoticeCode = -1;
			NoticeData svcNotice = null;
			ServiceAdData relateSvc = null;
			
			// With no notices, the related-service ads are still stored, then the screen moves on
			// without a dialog.
			if (retValue.notices == null || retValue.notices.size() == 0) {
				// Service is serviced, when service notice not exists
				if (retValue.relateSvcAds != null && !retValue.relateSvcAds.isEmpty()) {
					ServiceAdDataList.setAdDataList(retValue.relateSvcAds);
				}
				handler.sendEmptyMessageDelayed(0, 1500);
				return;
			}
			
			// A notice of type 1203 sets code 0, and the loop stops at the first match.
			for(NoticeData notices : retValue.notices) {
				// check leave system
				if(notices.type.equalsIgnoreCase("1203")) {
					svcNoticeCode = 0;
					svcNotice = notices;
					break;
				}
			}
			
			// check more service info (to relate service)
			if (retValue.relateSvcAds != null && !retValue.relateSvcAds.isEmpty()) {
				ServiceAdDataList.setAdDataList(retValue.relateSvcAds);
			}

			// check upgrade check
			for(NoticeData notices : retValue.notices) {
				if(notices.type.equalsIgnoreCase("1201")) {
					svcNoticeCode = 2;
					svcNotice = notices;
					break;
				}
			}
			
			// process svc notice with svcNoticeCode
			processService(svcNoticeCode, svcNotice, relateSvc);
		}
	}

	/*
	 *  (non-Javadoc) 
	 *  @see com.mtt.libs.svcmgr.OnSvcMgrAPI#onResultForUpdateMember(boolean, java.lang.String, com.mtt.libs.svcmgr.data.UpdateMemberAPIData)
	 */
	@Override
	public void onResultForUpdateMember(boolean failure, String failMsg, UpdateMemberAPIData retValue) {
		if (failure) {
			Logger.debug("[onResultForUpdateMember() is failure] err message : " + failMsg);
			handler.sendEmptyMessageDelayed(0, 1500);
		}
	}
	
	// PRIVATE METHODs
	private void setLocaleList() {
		boolean hasLanguageTbl = TransDB.getInstance(mContext).hasLanguages();
		
		// When the language table already has rows the list is loaded from the database; otherwise
		// it is seeded from the bundled XML.
		if(hasLanguageTbl) {
			DataProvider.getInstance().setLocaleList(getLocaleList());
			
		} else {
			// try-with-resources closes the stream; any exception is printed and swallowed, which
			// leaves the DataProvider list unset.
			try (InputStream rawXML = getResources().openRawResource( R.raw.translation )) {
				XmlData xmlData = new XmlData( rawXML );
				xmlData.setList(XmlTag.COUNTRY, XmlTag.LOCALES);
				int size = xmlData.size();
				
				if(size > 0) {
					ArrayList<LocaleData> mLocaleList = new ArrayList<LocaleData>(size);
					for(int i=0; i < size; i++) {
						LocaleData data = new LocaleData();
						String locale = xmlData.get(i, XmlTag.LOCALE_CODE);
						data.setLocale( locale );
						data.setLanguage( xmlData.get(i, XmlTag.LANG_CODE) );
						data.setShortDisplayName( xmlData.get(i, XmlTag.SHORT_NAME) );
						data.setDisplayName( xmlData.get(i, XmlTag.DISPLAY_NAME) );
						
						// only the first ten languages are enabled
						data.setEnabled( (i<10) );
						// Order is 1-based: the first XML entry gets order 1.
						data.setTransOrder( i+1 );
						
						mLocaleList.add(data);
					}
					// Trim the space
					mLocaleList.trimToSize();
					// DB Process
					int insertCnt = TransDB.getInstance(mContext).insertLocaleList( mLocaleList );
					// The provider list is reloaded from the database rather than taken from
					// mLocaleList, and only when at least one row was inserted.
					if( insertCnt > 0 ) {
						DataProvider.getInstance().setLocaleList(getLocaleList());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void initAd() {
		String adamId = MTTPreference.getInstance().getString(CommonData.PREF_ADAM_ID);
		// A missing or empty preference falls back to the ID in string resources.
		if (TextUtils.isEmpty(adamId)) {
			adamId = getString(R.string.adam);
		}
		AppAD.sAdam = new AdData();
		AppAD.sAdam.adCode = CommonData.AD_CODE_ADAM;
		AppAD.sAdam.adId = adamId;
		
		String admobId = MTTPreference.getInstance().getString(CommonData.PREF_ADMOB_ID);
		if (TextUtils.isEmpty(admobId)) {
			admobId = getString(R.string.admob);
		}
		AppAD.sAdmob = new AdData();
		AppAD.sAdmob.adCode = CommonData.AD_CODE_ADMOB;
		AppAD.sAdmob.adId = admobId;
	}
	
	private void processService(int noticeCode, final NoticeData notice, ServiceAdData relateSvc) {
		if (notice == null) {
			// no notice to show, go on to the main screen
			handler.sendEmptyMessageDelayed(0, 1500);
			return;
		}
		
		// English text is the default; the Korean text is used only when Util.getCountryCode
		// returns exactly KR.
		String noticeMsg = notice.engMessage;
		if ("KR".equals(Util.getCountryCode(mContext))) {
			noticeMsg = notice.korMessage;
		}
		
		switch (noticeCode) {
		case 0:
			// Leave system
			mDialogUtil.showNoticeDialog(getString(R.string.notice), noticeMsg, getString(android.R.string.ok), null,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							handler.sendEmptyMessage(0);
						}
					}, null);
			break;
			
		case 1:
			// Update & Maintenance
			handler.sendEmptyMessageDelayed(0, 1500);
			break;
		
		case 2:
			// New version of the app
			mDialogUtil.showNoticeDialog(getString(R.string.notice), noticeMsg, getString(android.R.string.ok), getString(android.R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startIntentActivity(getString(R.string.go_to_playstore, notice.packageName));
						}
					}, new DialogInterface.OnClickListener() {
	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancel
							handler.sendEmptyMessage(0);
						}
					});
			break;

		default:
			break;
		}
	}
	
	/**
	 * 플레이스토어 체크, 사용할 수 있는 Device 체크
	 * 
	 * @return 플레이스토어를 사용할 수 있으면 true, 사용할 수 없으면 false
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		boolean retValue = true;
		// A user-recoverable problem shows the Play Services dialog; any other problem finishes
		// this activity. In both cases false stops the GCM and service-manager steps in onCreate.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Logger.debug("This device is not supported.");
				finish();
			}
			retValue = false;
		}
		return retValue;
	}
	
	/**
	 * Gets the current registration ID for application on GCM service, if there
	 * is one.
	 * 
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	private String getRegistrationId(Context context) {
		String registrationId = MTTPreference.getInstance().getString(CommonData.PREF_GCM_ID);
		if (TextUtils.isEmpty(registrationId)) {
			Logger.debug("Registration not found.");
			return "";
		}

		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		int registeredVersion = MTTPreference.getInstance().getInt(CommonData.PREF_APP_VERSION);
		int currentVersion = Util.getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Logger.debug("App version changed.");
			return "";
		}
		return registrationId;
	}
	/**
	 * GCM 등록 후 서비스 정보 요청
	 */
	private void registerInBackground() {
		// Registration blocks on the network, so it runs off the main thread; onPostExecute runs
		// on the main thread and calls requestSvcMgr after both success and IOException.
		new AsyncTask<Void, Integer, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					if (mGcm == null) {
						mGcm = GoogleCloudMessaging.getInstance(mContext);
					}
					mRegId = mGcm.register(GCM_SENDER_ID);
					msg = "Device registered, registration ID=" + mRegId;
					
					// Saved only after register returns; on IOException nothing is stored, so the
					// next launch tries again.
					storeRegistrationId(mContext, mRegId);
					
				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				requestSvcMgr();
			}
		}.execute(null, null, null);
	}
	/**
	 * Stores the registration ID and the app versionCode in the application's
	 * preferences.
	 * 
	 * @param context application's context.
	 * @param regId registration ID
	 */
	private void storeRegistrationId(Context context, String regId) {
		int appVersion = Util.getAppVersion(context);
		Logger.debug("Saving regId on app version " + appVersion);
		// The version is saved with the ID so getRegistrationId can detect an app update.
		MTTPreference.getInstance().setInt(CommonData.PREF_APP_VERSION, appVersion);
		MTTPreference.getInstance().setString(CommonData.PREF_GCM_ID, regId);
	}
	/**
	 * Service Infos 가져오기 
	 */
	private void requestSvcMgr() {
		// The answer comes back through onResultForService.
		mSvcMgrAPI.requestRetrieveServiceInfo();
	}
}
