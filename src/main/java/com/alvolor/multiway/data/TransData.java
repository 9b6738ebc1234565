package com.alvolor.multiway.data;

/**
 * One language's row on the main screen: the language from a LocaleData, with the text typed or
 * translated for it, its phonetics and the path of its spoken audio.
 */
public class TransData {
	private String locale;
	private String language;
	private String displayName;
	private int displayImage;
	private String message;
	private String phonetics;
	private String speechPath;

	public TransData(LocaleData data) {
		locale = data.getLocale();
		language = data.getLanguage();
		displayName = data.getDisplayName();
		displayImage = data.getDisplayImage();
	}

	public String getLocale() {
		return locale;
	}

	public String getLanguage() {
		return language;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getDisplayImage() {
		return displayImage;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPhonetics() {
		return phonetics;
	}

	public void setPhonetics(String phonetics) {
		this.phonetics = phonetics;
	}

	public String getSpeechPath() {
		return speechPath;
	}

	public void setSpeechPath(String speechPath) {
		this.speechPath = speechPath;
	}
}
