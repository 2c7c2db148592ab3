/*
 * Collects the new image size and starts the resize. The constructor wires the buttons. showLayout
 * inflates the layout, stores its width, height and percent fields on Activity_Resize, and hooks
 * the mode radio group and the percent field watcher. ResizePositiveListener later reads those
 * fields, turning a percent into pixels with scaleWidth and scaleHeight.
 */
package tormemex.corp.speedphoto.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import tormemex.corp.speedphoto.R;

/** shows the dialog to choose the new image size */
public class ResizeFormatDialog extends AlertDialog.Builder {

	Activity_Resize resizeActivity;

	public ResizeFormatDialog(Activity_Resize resizeActivity, Context context) {
		super(context);
		this.resizeActivity = resizeActivity;
		setPositiveButton(R.string.convert, new ResizePositiveListener(this));
		setNegativeButton(R.string.cancel, new DialogNoOpListener(this));
		resizeActivity.setTheme(android.R.style.Theme_Light_NoTitleBar);
	}

	/**
	 * Integer math truncates: width 1001 at 33 percent gives 33033 / 100 = 330.
	 */
	final int scaleWidth(int factor) {
		return resizeActivity.imageWidth * factor / 100;

	}

	final int scaleHeight(int factor) {
		return resizeActivity.imageHeight * factor / 100;
	}

	public AlertDialog.Builder showLayout(int layout) {
		@SuppressLint("InflateParams")
		View view = resizeActivity.getLayoutInflater().inflate(layout, null);
		resizeActivity.widthField = (EditText) view.findViewById(R.id.editText_resize_width);
		resizeActivity.heightField = (EditText) view.findViewById(R.id.editText_resize_height);
		resizeActivity.percentField = (EditText) view.findViewById(R.id.editText_resize_percent);
		// The percent field starts disabled, so pixel entry is the mode until the radio group
		// changes it.
		resizeActivity.percentField.setEnabled(false);

		RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup_resize);
		radioGroup.setOnCheckedChangeListener(new ResizeModeListener(this));
		resizeActivity.percentField.setText("100");
		// Pixel fields are filled only for a single selection; with several files they stay empty.
		if (resizeActivity.selectedIndices.size() == 1) {
			resizeActivity.widthField.setText(resizeActivity.imageWidth + "");
			resizeActivity.heightField.setText(resizeActivity.imageHeight + "");
		}
		// The watcher is added after "100" is set, so setting the starting text does not trigger
		// it.
		resizeActivity.percentField.addTextChangedListener(new ResizeValueWatcher(this));
		setView(view);
		show();
		// Callers get null, not this builder.
		return null;
	}
}
