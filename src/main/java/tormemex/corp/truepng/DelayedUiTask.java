/*
 * Timer callback that forwards the work to the UI thread by posting DisablePickerRunnable.
 */
package tormemex.corp.truepng;

import java.util.TimerTask;

class DelayedUiTask extends TimerTask{
	final MainActivity activity;
	public void run() {
		activity.runOnUiThread(new DisablePickerRunnable(this));
	}

	DelayedUiTask(MainActivity activity) {
		super();
		this.activity = activity;
	}
}
