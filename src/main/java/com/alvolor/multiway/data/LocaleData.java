/*
 * Mutable holder for one language option: locale and language codes, display names, two image
 * ints, an enabled flag and a translation order. TransDB stores the locale, language, names, flag
 * and order as rows, and DataProvider looks up a list of these by locale.
 */
package com.alvolor.multiway.data;

public class LocaleData {
	public static final String DEFAULT = "";
	private String locale;
	private String language;
	private String displayName;
	private int    displayImage;
	private String shortDisplayName;
	private int    thumbnail;
	/**
	 * Written to TBL_LANGUAGE as USE_YN 'Y' or 'N'; defaults to disabled.
	 */
	private boolean isEnabled = false;
	/**
	 * Defaults to Integer.MAX_VALUE, the same value TransDB.updateAllOrder resets rows to, so an
	 * unordered locale sorts after every ordered one under the ascending sort in
	 * selectUsedLocaleList.
	 */
	private int transOrder = Integer.MAX_VALUE;
	
	public LocaleData() {
		super();
	}


	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getDisplayImage() {
		return displayImage;
	}

	public void setDisplayImage(int displayImage) {
		this.displayImage = displayImage;
	}

	public String getShortDisplayName() {
		return shortDisplayName;
	}

	public void setShortDisplayName(String shortDisplayName) {
		this.shortDisplayName = shortDisplayName;
	}

	public int getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(int thumbnail) {
		this.thumbnail = thumbnail;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	/**
	 * trans order 설정
	 * @param order
	 */
	public void setTransOrder(int order) {
		this.transOrder = order;
	}
	
	public int getTransOrder() {
		return this.transOrder;
	}
}
