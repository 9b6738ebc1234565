/*
 * Shared response and connectivity codes; the three ints are what Util.checkNetworkConncetion
 * returns.
 */
package com.alvolor.multiway.network;

public class NetConst {
	
	public static final String SUCCESS_CODE = "0000"; 
	
	public static final int NETWORK_CONECTIVITY_NOT = 0;
	public static final int NETWORK_CONECTIVITY_WIFI = 1;
	public static final int NETWORK_CONECTIVITY_MOBILE = 2;
}
