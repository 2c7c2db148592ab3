/*
 * Writes the progress text "pendingIndex / total" into the resize progress dialog, for example "2
 * / 4". It touches a dialog, so it must run on the UI thread.
 */
package tormemex.corp.speedphoto.activity;

class ResizeProgressUpdater implements Runnable {
	@Override
	public void run() {
		resizeActivity.progressDialog.setMessage(resizeActivity.pendingIndex
				+ " / " + resizeActivity.selectedNames.size());
	}

	Activity_Resize resizeActivity;

	ResizeProgressUpdater(Activity_Resize resizeActivity) {
		this.resizeActivity = resizeActivity;
	}

}
