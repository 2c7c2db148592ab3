/*
 * Shows the purchase entries as a list built from two string arrays and one shared price icon,
 * then hands the activity itself to MyListAdapter, which builds the rows.
 */
package tormemex.corp.speedphoto;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * The purchase list: remove ads, PDF conversion and lossless PNG. MyListAdapter marks the bought
 * ones.
 */
public class MyList extends ListActivity {

	/**
	 * These are parallel arrays indexed by row. icons takes its length from titles, so every title
	 * gets an icon.
	 */
	String[] titles, descriptions;
	Drawable[] icons;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		titles = getResources().getStringArray(R.array.my_list_titles);
		descriptions = getResources().getStringArray(R.array.my_list_descriptions);
		icons = new Drawable[titles.length];
		for (int i = 0; i < icons.length; i++)
			icons[i] = getResources().getDrawable(R.drawable.ic_price);
		setListAdapter(new MyListAdapter(this));
	}
}
