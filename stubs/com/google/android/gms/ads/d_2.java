// Stand-in for Google's ads library, which is not rebuilt: the ad request builder.
package com.google.android.gms.ads;

public class d_2 {

	/** Builds the request. */
	public AdRequest a() {
		return new AdRequest();
	}
}
