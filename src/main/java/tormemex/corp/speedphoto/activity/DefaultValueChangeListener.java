/*
 * Preference change listener that shows the new value as the preference's summary and makes it the
 * default; returning true lets the change be saved.
 */
package tormemex.corp.speedphoto.activity;

import android.preference.Preference;

class DefaultValueChangeListener implements Preference.OnPreferenceChangeListener {
    final Activity_Settings settings;

    DefaultValueChangeListener(Activity_Settings settings) {
        super();
        this.settings = settings;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        preference.setSummary(String.valueOf(newValue));
        preference.setDefaultValue(newValue);
        return true;
    }
}
