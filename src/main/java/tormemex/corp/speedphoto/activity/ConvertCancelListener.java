/*
 * Handles the cancel button of the format dialog with an empty onClick, so the dialog simply
 * closes and no conversion starts.
 */
package tormemex.corp.speedphoto.activity;

import android.content.DialogInterface;

class ConvertCancelListener implements
		android.content.DialogInterface.OnClickListener {

	ConvertFormatDialog convertFormatDialog;

	ConvertCancelListener(ConvertFormatDialog convertFormatDialog) {
		this.convertFormatDialog = convertFormatDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
