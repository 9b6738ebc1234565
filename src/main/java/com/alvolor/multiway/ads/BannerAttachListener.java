/*
 * Lets both banners report a failed ad load, passing a BannerType value.
 */
package com.alvolor.multiway.ads;

public interface BannerAttachListener {
	void onAttachFail(int bannerType);
}
