package tormemex.corp.truepng;

import android.os.AsyncTask;
import android.view.View;

import java.io.File;

/**
 * Compresses each picked png with the native code and records the before and after sizes.
 */
class CompressFilesTask extends AsyncTask {
	final MainActivity activity;

	protected Void compressFiles(Void avoid[]) {
		// An empty selection does no work and returns null.
		if (activity.selection.count > 0) {
			for (int i = 0; i < activity.selection.count; i++) {
				// One-based progress, matching updateProgress.
				publishProgress(new Integer[] { Integer.valueOf(i + 1) });
				// selection.path is joined directly to the file name, so it must end with a
				// separator.
				activity.currentSource = (new StringBuilder(
						String.valueOf(activity.selection.path))).append(
								(String) activity.selection.names.get(i)).toString();
				activity.currentTarget = (new StringBuilder(String.valueOf(activity.prefs
						.getString("sp_path_true_png", null))))
								.append("/")
								.append(activity.nameGenerator
										.getBaseName(activity.currentSource))
										.append(activity.prefs.getString("edittext_file_rename",
												null))
												.append(".png").toString();
				activity.compress(activity.currentSource,
						activity.currentTarget);
				// File lengths are in bytes; dividing by 1024 gives the KB that formatSize
				// expects.
				double sourceLenght = new File(activity.currentSource).length();
				// Added even if compression failed. This keeps it in step with resultList.
				activity.outputPaths.add(activity.currentTarget);
				double targetLenght = new File(activity.currentTarget).length();
				activity.currentResult = new CompressionResult();
				activity.currentResult
				.setValues(activity.formatSize(Double.valueOf(sourceLenght / 1024)),
						activity.formatSize(Double.valueOf(targetLenght / 1024)),
						(new StringBuilder(String.valueOf(activity
								.percentDifference((activity
										.formatSize(Double
												.valueOf(sourceLenght / 1024))),
												(activity.formatSize(Double
														.valueOf(targetLenght / 1024))))
														.substring(1, 6)))).append("%")
														.toString(), activity.currentTarget);
				activity.resultList.add(activity.currentResult);
			}

			return null;
		} else {
			return null;
		}
	}

	protected void finishCompression(Void void1) {
		super.onPostExecute(void1);
		activity.progressBar.setVisibility(View.INVISIBLE);
		activity.refreshList();
	}

	protected void showProgress(Integer ainteger[]) {
		super.onProgressUpdate(ainteger);
		activity.updateProgress(ainteger);
	}

	protected Object doInBackground(Object aobj[]) {
		return compressFiles(new Void[0]);
	}

	protected void onPostExecute(Object obj) {
		finishCompression((Void) obj);
	}

	protected void onPreExecute() {
		super.onPreExecute();
		activity.workingText.setCompoundDrawables(null, null, null, null);
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	protected void onProgressUpdate(Object aobj[]) {
		showProgress((Integer[]) aobj);
	}

	public CompressFilesTask(MainActivity mainactivity) {
		super();
		activity = mainactivity;
	}
}
