package com.alvolor.multiway.data;

public class CommonData {

	/*
	 * logger
	 */
	public static final String LOGGER_TAG = "TRANSLATE";

	/*
	 * preference에서 사용할 키값들
	 */
	public static final String PREF_GCM_ID = "GCM_ID"; // 수신된 gcm id
	public static final String PREF_APP_VERSION = "APP_VER"; // 저장된 앱 버전
	public static final String PREF_MEMBER_SEQ = "MEMBER_SEQ"; // 저장된 멤버
																// 시퀀스
    public static final String PREF_ADMOB_ID = "ADMOB_ID"; // 저장된 구글 광고 번호
	public static final String PREF_ADAM_ID = "ADAM_ID"; // 저장된 애드엠 광고 번호

	/*
	 * 네트워크 접속 에러 처리
	 */
	public static final int NETWORK_CONECTIVITY_WIFI = 1;
	public static final int NETWORK_CONECTIVITY_MOBILE = 2;
	public static final int NETWORK_CONECTIVITY_NOT = 0;

	/*
	 * 구글 gcm 등록 id
	 */
	public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

	/*
	 * 광고 파라미터
	 */
    public static final String AD_CODE_ADMOB = "1001"; // 구글 광고 코드
	public static final String AD_CODE_ADAM = "1002"; // 애드엠 광고 코드

	/**
	 * Equals the Android API level of Honeycomb.
	 */
	public static final int VERSION_HONEYCOMB = 11; // 허니컴 버전 코드

	/**
	 * Mutable and static, so every caller in the process shares this one playback flag.
	 */
	public static boolean sIsPlaying = false; // 재생 상태 
	
	public static final int REQUEST_CODE_PUSH = 1001;
}
