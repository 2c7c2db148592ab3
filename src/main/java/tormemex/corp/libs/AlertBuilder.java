/*
 * Wraps one AlertDialog.Builder that the constructor sets up once and that can be shown many
 * times, since each showMessage call sets the message and shows a new dialog. This object listens
 * to both buttons, and onClick routes only the positive one to onPositiveButton.
 */
package tormemex.corp.libs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's alert dialog. Button and title texts are string ids, 0 meaning none. Subclasses
 * override onPositiveButton to act on the positive button.
 */
public class AlertBuilder implements DialogInterface.OnClickListener {

	private final AlertDialog.Builder builder;

	public AlertBuilder(Context context, int positiveText, int negativeText, int title) {
		builder = new AlertDialog.Builder(context);
		if (positiveText != 0)
			builder.setPositiveButton(positiveText, this);
		if (negativeText != 0)
			builder.setNegativeButton(negativeText, this);
		if (title != 0)
			builder.setTitle(title);
	}

	public void setTitleRes(int title) {
		builder.setTitle(title);
	}

	public void showMessage(String message) {
		builder.setMessage(message).show();
	}

	public void showMessageRes(int message) {
		builder.setMessage(message).show();
	}

	public void onPositiveButton() {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The negative button reaches this method too, but does nothing beyond the dialog closing
		// itself.
		if (which == DialogInterface.BUTTON_POSITIVE)
			onPositiveButton();
	}
}
