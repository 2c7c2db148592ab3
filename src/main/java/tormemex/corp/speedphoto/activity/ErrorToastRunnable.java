package tormemex.corp.speedphoto.activity;

import android.app.Activity;

import com.github.johnpersano.supertoasts.SuperActivityToast;

/**
 * Shows the error toast of a file that failed. The tasks post it from their worker thread, since
 * a toast is a view and is shown on the UI thread.
 */
class ErrorToastRunnable implements Runnable {

	final Activity activity;
	final String message;

	ErrorToastRunnable(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		SuperActivityToast.create(activity, message, 2750,
				com.github.johnpersano.supertoasts.util.Style.getStyle(
						6, com.github.johnpersano.supertoasts.SuperToast.Animations.FLYIN)).show();
	}
}
