package tormemex.corp.speedphoto.activity;

import android.preference.ListPreference;
import android.preference.Preference;

class DefaultValueChangeListener implements Preference.OnPreferenceChangeListener {
    final Activity_Settings settings;

    DefaultValueChangeListener(Activity_Settings activity_settings) {
        super();
        settings = activity_settings;
    }

    /**
     * The summary shows the chosen value. Returning true lets the preference save it.
     */
    public boolean onPreferenceChange(Preference preference, Object obj) {
        ((ListPreference) preference).setSummary((new StringBuilder()).append(obj).toString());
        preference.setDefaultValue(obj);
        return true;
    }
}
