/*
 * Writes the progress text "fileCounter / total" into the convert progress dialog, for example "3
 * / 5". It touches a dialog, so it must run on the UI thread.
 */
package tormemex.corp.speedphoto.activity;

class ConvertProgressUpdater implements Runnable {
	@Override
	public void run() {
		convertActivity.progressDialog.setMessage(convertActivity.fileCounter
				+ " / " + convertActivity.selectedNames.size());
	}

	Activity_Convert convertActivity;

	ConvertProgressUpdater(Activity_Convert convertActivity) {
		this.convertActivity = convertActivity;
	}

}
