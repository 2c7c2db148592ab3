// Stand-in for Google's ads library, which is not rebuilt: the ad size.
package com.google.android.gms.ads;

/**
 * This stub's AdSize holds no dimensions, while in the Google Mobile Ads library BANNER is 320x50.
 */
public class AdSize {

	/** The banner size. */
	public static final AdSize BANNER = new AdSize();
}
