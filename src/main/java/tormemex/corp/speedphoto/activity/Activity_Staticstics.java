/*
 * Shows how many images have been compressed, converted and resized, reading three counters from
 * the default shared preferences, and loads a banner ad when the sp_ads flag is set.
 */
package tormemex.corp.speedphoto.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import tormemex.corp.speedphoto.R;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class Activity_Staticstics extends Activity {


	private SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pref = PreferenceManager.getDefaultSharedPreferences(this);
		setContentView(R.layout.activity_stat);

		boolean sp_ads = pref.getBoolean("sp_ads", false);
		if (sp_ads) {
			AdView adView = (AdView) this.findViewById(R.id.adView_stat);
			adView.loadAd(new AdRequest.Builder().build());

		}

		TextView compressTextView = (TextView) findViewById(R.id.tv_num_compressed);
		TextView convertTextView = (TextView) findViewById(R.id.tv_num_converted);
		TextView resizeTextView = (TextView) findViewById(R.id.tv_resized);

		
		// Each counter shows 0 until it is first written.
		int numCompressed = pref.getInt("sp_num_compressed", 0);
		int numConverted = pref.getInt("sp_num_converted", 0);
		int numResized = pref.getInt("sp_num_resized", 0);

		// Appending "" turns each count into a String, so setText treats it as text rather than as
		// a resource id.
		compressTextView.setText(numCompressed + "");
		convertTextView.setText(numConverted + "");
		resizeTextView.setText(numResized + "");
	}
}
