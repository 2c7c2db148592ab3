/*
 * Starts the conversion when the convert button of the format dialog is pressed.
 */
package tormemex.corp.speedphoto.activity;

import android.content.DialogInterface;

class ConvertPositiveListener implements
		android.content.DialogInterface.OnClickListener {

	ConvertFormatDialog convertFormatDialog;

	ConvertPositiveListener(ConvertFormatDialog convertFormatDialog) {
		this.convertFormatDialog = convertFormatDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The format used is whatever FormatRadioListener last wrote, or the value left by the
		// previous run if no radio was changed.
		convertFormatDialog.convertActivity.startConversionTask();
	}

}
