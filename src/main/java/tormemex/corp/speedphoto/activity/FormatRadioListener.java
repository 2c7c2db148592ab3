/*
 * Maps each checked radio button of the format dialog to a format string taken from string
 * resources and stores it in convertActivity.format, which the conversion tasks read. PNG, JPG,
 * BMP, PSD and PDF each have a case.
 */
package tormemex.corp.speedphoto.activity;

import android.widget.RadioGroup;

import tormemex.corp.speedphoto.R;

class FormatRadioListener implements
		android.widget.RadioGroup.OnCheckedChangeListener {

	ConvertFormatDialog convertFormatDialog;

	FormatRadioListener(ConvertFormatDialog convertFormatDialog) {
		this.convertFormatDialog = convertFormatDialog;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An unknown id leaves format unchanged; since this fires only on a change, a radio that
		// is checked from the start writes nothing.
		switch (checkedId) {
		case R.id.radio_png:
			convertFormatDialog.convertActivity.format = convertFormatDialog.convertActivity
					.getString(R.string.png);
			break;

		case R.id.radio_jpg:
			convertFormatDialog.convertActivity.format = convertFormatDialog.convertActivity
					.getString(R.string.jpg);
			break;

		case R.id.radio_bmp:
			convertFormatDialog.convertActivity.format = convertFormatDialog.convertActivity
					.getString(R.string.bmp);
			break;

		case R.id.radio_psd:
			convertFormatDialog.convertActivity.format = convertFormatDialog.convertActivity
					.getString(R.string.psd);
			break;

		case R.id.radio_pdf:
			convertFormatDialog.convertActivity.format = convertFormatDialog.convertActivity
					.getString(R.string.pdf);
			break;

		default:
			break;
		}
	}

}
