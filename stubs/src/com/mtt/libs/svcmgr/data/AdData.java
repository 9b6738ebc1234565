/*
 * Part of the working replacement for the service manager client com.mtt.libs.svcmgr, which can
 * not be had: only the members that the app calls.
 */
package com.mtt.libs.svcmgr.data;

/**
 * An ad provider's id; adCode 1001 is AdMob, 1002 Adam. The lower adOrder is shown first.
 */
public class AdData {
	public String adCode;
	public String adId;
	public int adOrder;
}
