/*
 * Handles the OK button of the compression statistics dialog and does nothing on click; the button
 * press still closes the dialog, as AlertDialog buttons do by default.
 */
package tormemex.corp.speedphoto.activity;

import android.content.DialogInterface;

class CompressSuccessListener implements
		android.content.DialogInterface.OnClickListener {

	CompressSuccessDialog compressSuccessDialog;

	CompressSuccessListener(
			CompressSuccessDialog compressSuccessDialog) {
		this.compressSuccessDialog = compressSuccessDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
