// Stand-in for Google's ads library, which is not rebuilt: the ad size.
package com.google.android.gms.ads;

public class e_2 {

	/** The banner size. */
	public static final e_2 a = new e_2();
}
