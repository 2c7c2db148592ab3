/*
 * Background job that compresses each picked PNG with the native compress method and collects one
 * result row per file. onPreExecute shows the progress bar, compressFiles loops over the selection
 * on the worker thread and publishes a 1-based file number that showProgress forwards to the
 * activity, and finishCompression hides the bar and rebuilds the list. The loop keeps its working
 * values in activity fields (currentSource, currentTarget, currentResult), so runs must not
 * overlap.
 */
package tormemex.corp.truepng;

import android.os.AsyncTask;
import android.view.View;

import java.io.File;

class CompressFilesTask extends AsyncTask {
	final MainActivity activity;

	protected Void compressFiles(Void... params) {
		if (activity.selection.count > 0) {
			for (int i = 0; i < activity.selection.count; i++) {
				// The number is 1-based so the activity can show "3 / 10" and look up the name at
				// values[0] - 1.
				publishProgress(new Integer[] { i + 1 });
				activity.currentSource = activity.selection.path + activity.selection.names.get(i);
				activity.currentTarget = activity.prefs.getString("sp_path_true_png", null) + "/"
						+ activity.nameGenerator.getBaseName(activity.currentSource)
						+ activity.prefs.getString("edittext_file_rename", null) + ".png";
				activity.compress(activity.currentSource,
						activity.currentTarget);
				// Sizes are read after compress returns, so the target length is that of the
				// written file; both are divided by 1024 and formatted as KB or MB.
				double sourceLength = new File(activity.currentSource).length();
				activity.outputPaths.add(activity.currentTarget);
				double targetLength = new File(activity.currentTarget).length();
				activity.currentResult = new CompressionResult();
				String originalSize = activity.formatSize(sourceLength / 1024);
				String compressedSize = activity.formatSize(targetLength / 1024);
				// percentDifference returns e.g. "-37.50" for a file shrunk to 62.5%; substring(1,
				// 6) drops the sign and keeps "37.50".
				activity.currentResult.setValues(originalSize, compressedSize,
						activity.percentDifference(originalSize, compressedSize).substring(1, 6) + "%",
						activity.currentTarget);
				activity.resultList.add(activity.currentResult);
			}

			return null;
		} else {
			return null;
		}
	}

	protected void finishCompression(Void result) {
		super.onPostExecute(result);
		activity.progressBar.setVisibility(View.INVISIBLE);
		activity.refreshList();
	}

	protected void showProgress(Integer... values) {
		super.onProgressUpdate(values);
		activity.updateProgress(values);
	}

	protected Object doInBackground(Object... params) {
		return compressFiles(new Void[0]);
	}

	protected void onPostExecute(Object result) {
		finishCompression((Void) result);
	}

	protected void onPreExecute() {
		super.onPreExecute();
		activity.workingText.setCompoundDrawables(null, null, null, null);
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	protected void onProgressUpdate(Object... values) {
		showProgress((Integer[]) values);
	}

	public CompressFilesTask(MainActivity activity) {
		super();
		this.activity = activity;
	}
}
