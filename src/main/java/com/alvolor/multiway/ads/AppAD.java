/*
 * Holds the two ad configurations shared across the app, created in SplashActivity.initAd.
 */
package com.alvolor.multiway.ads;

import com.mtt.libs.svcmgr.data.AdData;

public class AppAD {	
	/* AD  
	 * 1001:AdMob
	 * 1002:Adam 
	 * */
	public static AdData sAdmob = null;
	public static AdData sAdam = null;
}
