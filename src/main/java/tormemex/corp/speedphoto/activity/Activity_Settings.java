/*
 * Shows the app's preference screen, keeps each summary in step with its stored value, and lets
 * the user choose output paths through a single-item file picker. A click on a path entry launches
 * the picker and records in fileSelPathPref which path is being chosen. onActivityResult later
 * reads that marker to decide which key and summary to update. The compression rate entry opens a
 * seek-bar dialog, and the reset entry opens a confirm dialog. The dialogs reach back into pref,
 * editor and compressionRatePref, so those must be set in onCreate first.
 */
package tormemex.corp.speedphoto.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import tormemex.corp.speedphoto.R;

import ru.bartwell.exfilepicker.ExFilePickerActivity;
import ru.bartwell.exfilepicker.ExFilePickerParcelObject;

public class Activity_Settings extends PreferenceActivity implements Preference.OnPreferenceClickListener {

    /**
     * Package-visible so the compression rate listener can refresh this summary after a change.
     */
    Preference compressionRatePref;
    private Preference pathCompressPref, pathConvertPref, pathResizePref, resetPref;
	private String fileSelPathPref;
	/**
	 * Shared with CompressionRateDialog and its listener, which read and write the rate through
	 * pref and editor.
	 */
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	
	/**
	 * Launch File Picker
	 */
	private void launchFilePicker() {
		Intent intent = new Intent(this, ExFilePickerActivity.class);
		intent.putExtra("DisableNewFolderButton", true);
		intent.putExtra("StartByGrideView", true);
		intent.putExtra("ViewType", 2);
		// OnlyOneItem limits the picker to a single choice, which matches the count check in
		// onActivityResult.
		intent.putExtra("OnlyOneItem", true);
		startActivityForResult(intent, 0);
	}

	/**
	 * Handle Result for ExFilePickerActivity After selecting a item that activity sends result to this
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			if (data != null) {
				ExFilePickerParcelObject object = (ExFilePickerParcelObject) data.getParcelableExtra(ExFilePickerParcelObject.class.getCanonicalName());
				// Any other value of count leaves the preferences unchanged.
				if (object.count == 1) {
					// The three checks are independent, and the marker set by the last click picks
					// one of them; the stored path is the picker directory joined directly to the
					// chosen name.
					if (fileSelPathPref.equalsIgnoreCase("compress")) {
						editor.putString("sp_path_compress", object.path + object.names.get(0));
						pathCompressPref.setSummary(object.path + object.names.get(0));
					}
					if (fileSelPathPref.equalsIgnoreCase("convert")) {
						editor.putString("sp_path_convert", object.path + object.names.get(0));
						pathConvertPref.setSummary(object.path + object.names.get(0));
					}
					if (fileSelPathPref.equalsIgnoreCase("resize")) {
						editor.putString("sp_path_resize", object.path + object.names.get(0));
						pathResizePref.setSummary(object.path + object.names.get(0));
					}
					
					// commit writes synchronously, so the new path is stored before anything else
					// reads it.
					editor.commit();
				}
			}
		}
	}

	/**
	 * OnCreate Initialize basic variable
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		editor = pref.edit();

		compressionRatePref = findPreference("compression_rate");
		pathCompressPref = findPreference("path_compress");
		pathConvertPref = findPreference("path_convert");
		pathResizePref = findPreference("path_resize");

		resetPref = findPreference("reset_settings");

		// The rate is read as an int and shows 0 until it is set; the path summaries stay empty
		// until a path is chosen, since their default is null.
		compressionRatePref.setSummary(pref.getInt("sp_compression_rate", 0) + "");
		pathCompressPref.setSummary(pref.getString("sp_path_compress", null));
		pathConvertPref.setSummary(pref.getString("sp_path_convert", null));
		pathResizePref.setSummary(pref.getString("sp_path_resize", null));

		compressionRatePref.setOnPreferenceClickListener(this);
        pathResizePref.setOnPreferenceClickListener(this);
		pathCompressPref.setOnPreferenceClickListener(this);
		pathConvertPref.setOnPreferenceClickListener(this);
		resetPref.setOnPreferenceClickListener(this);

		ListPreference listPref = (ListPreference) findPreference("open_file_selector_with");
		// The summary starts as the list's current value; later changes go through the attached
		// listener.
		listPref.setSummary(listPref.getValue());
		listPref.setOnPreferenceChangeListener(new SummaryChangeListener(this));

		ListPreference qualityPref = (ListPreference) findPreference("convert_quality");
		qualityPref.setSummary(qualityPref.getValue());
		qualityPref.setOnPreferenceChangeListener(new DefaultValueChangeListener(this));

	}

    @Override
    public boolean onPreferenceClick(Preference p) {
        switch (p.getKey()) {

            case "compression_rate":
                new CompressionRateDialog(this, this);
                break;
            
            case "path_compress":
                launchFilePicker();
                // The marker is set after the launch call, which still works because the picker's
                // result arrives later through onActivityResult.
                fileSelPathPref = "compress";
                break;
            
            case "path_convert":
                launchFilePicker();
                fileSelPathPref = "convert";
                break;
            
            case "path_resize":
                launchFilePicker();
                fileSelPathPref = "resize";
                break;
            
            case "reset_settings":
                ClearSettingsDialog defaultDialog = new ClearSettingsDialog(this, this, R.string.ok, R.string.cancel, 0);
                defaultDialog.showMessageRes(R.string.sure_reset);
                break;
           
            default:
                break;
        }
        // Returning false reports the click as not consumed, so default preference handling still
        // runs.
        return false;
    }
    
}
