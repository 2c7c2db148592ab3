/*
 * Carries an activity and a message to the UI thread, where run builds a red SuperActivityToast of
 * medium length with the fly-in animation and shows it. The activity is kept so the toast attaches
 * to its window.
 */
package tormemex.corp.speedphoto.activity;

import android.app.Activity;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.Style;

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
		SuperActivityToast.create(activity, message, SuperToast.Duration.MEDIUM,
				Style.getStyle(Style.RED, SuperToast.Animations.FLYIN)).show();
	}
}
