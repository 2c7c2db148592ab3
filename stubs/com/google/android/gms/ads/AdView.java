// Stand-in for Google's ads library, which is not rebuilt: a plain view that takes a request and
// shows and fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	/** The request last asked to load, or null. */
	public AdRequest request;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows nothing, so it takes no height. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
	}

	/**
	 * Both setters ignore their arguments here, while the library's AdView keeps them and its
	 * loadAd throws when either is unset.
	 */
	public void setAdSize(AdSize size) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/** Loads an ad: here it only keeps the request. */
	public void loadAd(AdRequest request) {
		this.request = request;
	}
}
