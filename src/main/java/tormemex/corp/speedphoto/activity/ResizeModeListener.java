/*
 * Radio group listener for the resize dialog that toggles which size fields can be edited: pixel
 * mode enables width and height and disables percent.
 */
package tormemex.corp.speedphoto.activity;

import android.widget.RadioGroup;

import tormemex.corp.speedphoto.R;

class ResizeModeListener implements RadioGroup.OnCheckedChangeListener {
    final ResizeFormatDialog options;

    ResizeModeListener(ResizeFormatDialog options) {
        super();
        this.options = options;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            default:
                return;

            case R.id.radio_resize_pixel:
                options.resizeActivity.widthField.setEnabled(true);
                options.resizeActivity.heightField.setEnabled(true);
                options.resizeActivity.percentField.setEnabled(false);
                return;

            // Percent mode breaks out so the shared code below enables only the percent field; any
            // other id returns with nothing changed.
            case R.id.radio_resize_percent:
                break;
        }
        options.resizeActivity.widthField.setEnabled(false);
        options.resizeActivity.heightField.setEnabled(false);
        options.resizeActivity.percentField.setEnabled(true);
    }
}
