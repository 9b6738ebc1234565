/*
 * Carries a push message whose text Gson maps from the JSON key "msg".
 */
package com.alvolor.multiway.data;

import com.google.gson.annotations.SerializedName;

public class PushData {
	@SerializedName("msg")
	public String msg;			//push message
}
