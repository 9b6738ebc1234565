/*
 * Stand-in for Google Play services' ConnectionResult (not served; the real check needs the
 * device's signed Play services app): only the constant that SplashActivity reads.
 */
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
