/*
 * Confirmation dialog whose positive button wipes every stored setting through the settings
 * screen's editor, returns result code 101 to the caller and closes that screen.
 */
package tormemex.corp.speedphoto.activity;

import android.content.Context;

import tormemex.corp.libs.AlertBuilder;

class ClearSettingsDialog extends AlertBuilder {
    final Activity_Settings settings;

    ClearSettingsDialog(Activity_Settings settings, Context context, int positiveText, int negativeText, int title) {
        super(context, positiveText, negativeText, title);
        this.settings = settings;
    }

    @Override
    public void onPositiveButton() {
        // commit() writes synchronously, so the cleared values are stored before finish runs.
        settings.editor.clear().commit();
        settings.setResult(101);
        settings.finish();
    }
}
