/*
 * Shows the bundled help page from the app's assets in a full-screen WebView with JavaScript
 * enabled, with the layout built in code. When sp_ads is true, a banner ad is pinned to the bottom
 * and the WebView is constrained to end above it. setContentView runs only after both views are
 * added, so the finished layout is shown at once.
 */
package tormemex.corp.speedphoto.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

@SuppressLint("SetJavaScriptEnabled")
public class Activity_Help extends Activity{
	
	private RelativeLayout layout;
	private SharedPreferences prefs;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.layout = new RelativeLayout(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.layout.setLayoutParams(layoutParams);
        
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        
        WebView webView = new WebView(this);
        webView.setLayoutParams(webViewParams);
        // Explicit ids let RelativeLayout rules refer to the views; the ABOVE rule below points at
        // the ad's id 12.
        webView.setId(11);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new HelpWebViewClient(this));
        webView.loadUrl("file:///android_asset/www/index.html");
        this.layout.addView(webView, 0);
        
        if(this.prefs.getBoolean("sp_ads",false)){
        	// The WebView's own params object is reused, and the ABOVE rule makes it stop at the
        	// ad's top edge instead of running under it.
        	RelativeLayout.LayoutParams webViewLayoutParams = (RelativeLayout.LayoutParams)webView.getLayoutParams();
	        AdView adView = new AdView(this);
	        adView.setId(12);
	        adView.setAdSize(AdSize.BANNER);
			
	        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
	
			adView.setLayoutParams(adParams);
			
			webViewLayoutParams.addRule(RelativeLayout.ABOVE, adView.getId());
			webView.setLayoutParams(webViewLayoutParams);
			// Index 1 places the ad after the WebView in the layout's child order.
			this.layout.addView(adView, 1);
			
			// The ad unit id is set before loadAd, since AdView needs it to request an ad.
			adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			
			adView.loadAd(new AdRequest.Builder().build());        	
        }
	        
	    setContentView(this.layout); 
    }
}
