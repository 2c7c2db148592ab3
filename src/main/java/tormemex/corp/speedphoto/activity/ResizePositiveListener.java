package tormemex.corp.speedphoto.activity;

import android.content.DialogInterface;

class ResizePositiveListener implements
		android.content.DialogInterface.OnClickListener {

	ResizeFormatDialog resizeFormatDialog;

	ResizePositiveListener(ResizeFormatDialog resizeFormatDialog) {
		this.resizeFormatDialog = resizeFormatDialog;
	}

	/**
	 * When the percent field is enabled, both sizes are scaled from the image size. Otherwise the
	 * typed pixel values are used directly. Empty or non-digit text, such as the empty pixel fields
	 * of a selection of several files, starts nothing.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			if (resizeFormatDialog.resizeActivity.percentField.isEnabled()) {
				resizeFormatDialog.resizeActivity.widthToScale = resizeFormatDialog.scaleWidth(Integer
						.valueOf(resizeFormatDialog.resizeActivity.percentField.getText().toString()));
				resizeFormatDialog.resizeActivity.heightToScale = resizeFormatDialog
						.scaleHeight(Integer.valueOf(resizeFormatDialog.resizeActivity.percentField.getText()
								.toString()));
			} else {
				resizeFormatDialog.resizeActivity.widthToScale = Integer.valueOf(resizeFormatDialog.resizeActivity.widthField
						.getText().toString());
				resizeFormatDialog.resizeActivity.heightToScale = Integer.valueOf(resizeFormatDialog.resizeActivity.heightField
						.getText().toString());
			}
		} catch (NumberFormatException e) {
			return;
		}
		// Starts only after both widthToScale and heightToScale have been set.
		resizeFormatDialog.resizeActivity.startResizeTask();
	}
}
