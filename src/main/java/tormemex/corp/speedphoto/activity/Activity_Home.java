/*
 * Lists the home entries and maps a tapped position to a screen through a fixed class array,
 * opening the purchase list in place of the truepng screen until sp_true_png is set. Defaults are
 * written on every create and again when a started screen returns result code 101, so both paths
 * go through writeDefaults.
 */
package tormemex.corp.speedphoto.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import tormemex.corp.speedphoto.MyList;
import tormemex.corp.speedphoto.R;
import tormemex.corp.speedphoto.constants.StoragePaths;
import tormemex.corp.truepng.MainActivity;

import java.io.File;

/**
 * Home screen. Writes the first-run defaults and opens the screen of the entry tapped.
 */
public class Activity_Home extends ListActivity {

	/**
	 * Indexed by list position, so its order must match R.array.home_entries. A position past the
	 * end throws ArrayIndexOutOfBoundsException.
	 */
	private final Class<?>[] screens = { Activity_Compress.class, Activity_Convert.class,
			Activity_Resize.class, MainActivity.class, Activity_Staticstics.class,
			Activity_Settings.class, Activity_Help.class, MyList.class };
	private SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		writeDefaults();
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.home_entries)));
	}

	/**
	 * Writes only the values not yet set, and makes the app folder. Ads show until they are bought.
	 */
	private void writeDefaults() {
		// With readAgain true, the settings XML defaults are applied on each call, yet keys
		// already stored keep their values.
		PreferenceManager.setDefaultValues(this, R.xml.settings, true);
		String[] keys = { "sp_path_compress", "sp_path_convert", "sp_path_resize", "sp_path_true_png" };
		String[] dirs = { StoragePaths.compressedDir, StoragePaths.convertedDir,
				StoragePaths.resizedDir, StoragePaths.truePngDir };
		SharedPreferences.Editor editor = prefs.edit();
		// The keys and dirs arrays are paired by index, and a folder the user already chose is
		// left alone.
		for (int i = 0; i < keys.length; i++) {
			if (!prefs.contains(keys[i]))
				editor.putString(keys[i], dirs[i]);
		}
		if (!prefs.contains("sp_ads"))
			editor.putBoolean("sp_ads", true);
		// commit writes synchronously, so the screens started next read these values.
		editor.commit();
		new File(StoragePaths.appRoot).mkdirs();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Class<?> screen = screens[position];
		// The truepng screen is a bought feature; until then the purchase list opens.
		if (screen == MainActivity.class && !prefs.getBoolean("sp_true_png", false))
			screen = MyList.class;
		// Every screen is started for a result with request code 0, so onActivityResult sees the
		// result code of whichever screen closes.
		startActivityForResult(new Intent(this, screen), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 101: Settings cleared everything.
		if (resultCode == 101)
			writeDefaults();
	}
}
