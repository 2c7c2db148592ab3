/*
 * Text watcher on the percent field that keeps the width and height fields in step with the typed
 * percentage.
 */
package tormemex.corp.speedphoto.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ResizeValueWatcher implements TextWatcher {
    final ResizeFormatDialog options;

    ResizeValueWatcher(ResizeFormatDialog options) {
        super();
        this.options = options;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Values are computed only with exactly one image selected and a non-empty percent;
        // otherwise both fields show 0.
        if (options.resizeActivity.percentField.getText().toString().length() < 1 || options.resizeActivity.selectedNames.size() != 1) {
            options.resizeActivity.widthField.setText("0");
            options.resizeActivity.heightField.setText("0");
            return;
        } else {
            // Integer.valueOf throws NumberFormatException on text that is not an integer; the
            // parsed value is stored as scalePercent before width and height are derived from it.
            options.resizeActivity.scalePercent = Integer.valueOf(options.resizeActivity.percentField.getText().toString());
            options.resizeActivity.widthField.setText(String.valueOf(options.scaleWidth(options.resizeActivity.scalePercent)));
            options.resizeActivity.heightField.setText(String.valueOf(options.scaleHeight(options.resizeActivity.scalePercent)));
            return;
        }
    }
}
