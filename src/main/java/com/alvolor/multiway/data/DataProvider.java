/*
 * Holds app-wide translation state in one lazily created shared instance: the list of available
 * locales plus the current source and target TransData. getLanguage looks up the language value
 * stored for a given locale in that list.
 */
package com.alvolor.multiway.data;

import java.util.ArrayList;

public class DataProvider {
	
	private static DataProvider mDataProvider = null;
	
	/**
	 * The lock makes the null check and creation atomic, so concurrent first calls still produce a
	 * single instance.
	 */
	public static DataProvider getInstance(){
		synchronized (DataProvider.class) {
			if (mDataProvider == null) {
				mDataProvider = new DataProvider();
			}
			return mDataProvider;
		}
	}
	
	private ArrayList<LocaleData> localeList;
	
	private TransData fromData; // 번역 from 
	private TransData toData;  // 번역 to 

	public ArrayList<LocaleData> getLocaleList() {
		return localeList;
	}

	public void setLocaleList(ArrayList<LocaleData> localeList) {
		this.localeList = localeList;
	}
	
	public TransData getFromData() {
		return fromData;
	}

	public void setFromData(TransData fromData) {
		this.fromData = fromData;
	}

	public TransData getToData() {
		return toData;
	}

	public void setToData(TransData toData) {
		this.toData = toData;
	}

	private DataProvider() {
		
	}
	
	/**
	 * Compares case-insensitively and returns the first match; returns "" when the list is unset
	 * or nothing matches. The locale argument must be non-null.
	 */
	public String getLanguage(String locale) {
		String language = "";
		if (localeList != null) {
			for(LocaleData data : localeList) {
				if (locale.equalsIgnoreCase(data.getLocale())) {
					language = data.getLanguage();
					break;
				}
			}
		}
		return language;
	}
}
