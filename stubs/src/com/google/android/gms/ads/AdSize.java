/*
 * Stand-in for AdMob's AdSize: the banner size that AdmobBanner asks for.
 */
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
