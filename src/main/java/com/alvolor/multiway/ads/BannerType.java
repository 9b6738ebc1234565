/*
 * Integer IDs for the two ad networks, used by BannerController and the failure callback.
 */
package com.alvolor.multiway.ads;

public class BannerType {
	public static final int ADMOB = 1;
	public static final int ADAM = 2;
}
