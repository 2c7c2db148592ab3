/*
 * Collects the target format for conversion and starts it. The constructor wires the convert and
 * cancel buttons. showLayout inflates the given layout, hooks FormatRadioListener to its radio
 * group so each check writes convertActivity.format, and shows the dialog. When convert is
 * pressed, ConvertPositiveListener starts the task with whatever format was last written.
 */
package tormemex.corp.speedphoto.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import tormemex.corp.speedphoto.R;

/** shows the dialog to select image formats for conversion */
public class ConvertFormatDialog extends AlertDialog.Builder {

	Activity_Convert convertActivity;

	public ConvertFormatDialog(Activity_Convert convertActivity, Context context) {
		super(context);
		this.convertActivity = convertActivity;
		setPositiveButton(R.string.convert, new ConvertPositiveListener(this));
		setNegativeButton(R.string.cancel, new ConvertCancelListener(this));
	}

	public AlertDialog.Builder showLayout(int layout) {

		@SuppressLint("InflateParams")
		View view = convertActivity.getLayoutInflater().inflate(layout, null);
		RadioGroup radioGroup = (RadioGroup) view
				.findViewById(R.id.radioGroup_convert);
		radioGroup.setOnCheckedChangeListener(new FormatRadioListener(this));
		setView(view);
		show();
		// Callers get null, not this builder, so the result cannot be chained.
		return null;
	}
}
