/*
 * Runs on the UI thread: makes the pick button unresponsive, then starts a compression task for
 * the current selection.
 */
package tormemex.corp.truepng;

class DisablePickerRunnable implements Runnable {
	final DelayedUiTask task;
	public void run() {
		task.activity.pickButton.setOnClickListener(null);
		task.activity.pickButton.setClickable(false);
		task.activity.pickButton.setFocusable(false);
		new CompressFilesTask(task.activity).execute();
	}

	DisablePickerRunnable(DelayedUiTask task) {
		super();
		this.task = task;
	}
}
