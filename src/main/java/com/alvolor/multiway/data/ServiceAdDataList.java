/*
 * Keeps one process-wide ad list in a static field shared by all callers.
 */
package com.alvolor.multiway.data;

import com.mtt.libs.svcmgr.data.ServiceAdData;

import java.util.ArrayList;

public class ServiceAdDataList {
	private static ArrayList<ServiceAdData> mAdDataList = null;

	public static ArrayList<ServiceAdData> getAdDataList() {
		return mAdDataList;
	}

	public static void setAdDataList(ArrayList<ServiceAdData> AdDataList) {
		ServiceAdDataList.mAdDataList = AdDataList;
	}

	
	/**
	 * Requires setAdDataList to have stored a non-null list first, since size() is called
	 * directly.
	 */
	public static int getCount() {
		return mAdDataList.size();
	}
}
