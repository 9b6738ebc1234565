/*
 * Part of the working replacement for the service manager client com.mtt.libs.svcmgr, which can
 * not be had: only the members that the app calls.
 */
package com.mtt.libs.svcmgr.data;

import java.util.ArrayList;

/**
 * What the service manager says of the app: its ads, notices and related apps.
 */
public class ServiceData {
	public long seq;
	public ArrayList<AdData> ads;
	public ArrayList<NoticeData> notices;
	public ArrayList<ServiceAdData> relateSvcAds;
}
