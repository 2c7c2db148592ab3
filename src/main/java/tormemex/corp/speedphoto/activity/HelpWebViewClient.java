/*
 * Keeps every link in the help WebView by loading it in the same view.
 */
package tormemex.corp.speedphoto.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpWebViewClient extends WebViewClient {
	/** The associated Activity */
	Activity_Help helpActivity;

	HelpWebViewClient(Activity_Help helpActivity) {
		super();
		this.helpActivity = helpActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// true reports the URL as handled here, after it has been loaded into this view.
		return true;
	}
}
