// Stand-in for Google's ads library, which is not rebuilt: an ad request.
package com.google.android.gms.ads;

public class AdRequest {

	/** The ad request builder. */
	public static class Builder {

		/** Builds the request. */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
