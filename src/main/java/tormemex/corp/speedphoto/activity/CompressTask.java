/*
 * Compresses the selected files off the UI thread, then reports, records and optionally shares the
 * results. doInBackground hands off to compressFiles, which resets the activity's size totals and
 * walks selectedPositions from last to first, compressing the matching entry of selectedPaths and
 * posting uiRunnable after each file. onPostExecute hands off to finishCompression on the UI
 * thread. The two stages share state through Activity_Compress fields: size totals, nextIndex,
 * log, selectedPaths and outputPaths. finishCompression reads these fields and then clears them,
 * and it leaves nextIndex at 1, the value compressFiles expects on entry.
 */
package tormemex.corp.speedphoto.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import tormemex.corp.speedphoto.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@SuppressWarnings({ "rawtypes", "unchecked" })
class CompressTask extends AsyncTask {

	Activity_Compress compressActivity;
	private boolean share;

	public CompressTask(Activity_Compress compressActivity, boolean share) {
		this.compressActivity = compressActivity;
		this.share = share;
	}

	protected Void compressFiles(Void... param) {

		// sp_path_compress must be stored: with no value, the null default reaches new File, which
		// throws NullPointerException.
		File file = new File(compressActivity.prefs.getString("sp_path_compress",
				null));
		if (!file.exists()) {
			file.mkdirs();
		}

		compressActivity.totalCompressedSize = 0;
		compressActivity.totalOriginalSize = 0;
		compressActivity.fileCounter = 1;

		// selectedPaths is read with the same index as selectedPositions, so the two lists must be
		// the same length and in the same order.
		for (int index = compressActivity.selectedPositions.size() - 1; index >= 0; index--) {
			try { // get size of original.
				File f = new File(compressActivity.selectedPaths.get(index));
				double size = f.length();
				// Bytes to kilobytes, so 2048 bytes adds 2.0 to the total.
				double sizeInKb = size / 1024.0;
				// The original size is added before compressFile, so a file whose compression
				// throws still counts in the original total.
				compressActivity.totalOriginalSize = compressActivity.totalOriginalSize + sizeInKb;
				compressActivity.compressFile(compressActivity.selectedPaths.get(index),
						compressActivity.selectedPositions.get(index));
				compressActivity.runOnUiThread(compressActivity.uiRunnable);
				// nextIndex moves only when compressFile returns normally, so a file that throws
				// is left out of the count.
				compressActivity.nextIndex++;
			} catch (IOException e) {
				Log.e(compressActivity.TAG,
						"Error cannot excute start() in for loop \n"
								+ e.getStackTrace());
									// The toast is posted to the UI thread because this code runs
									// on the background thread; the loop then goes on with the
									// next file.
									compressActivity.runOnUiThread(new ErrorToastRunnable(compressActivity,
											compressActivity.getString(R.string.error_in) + " "
													+ compressActivity.getString(R.string.compress)));
			}
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// show the progress dialog
		compressActivity.progressDialog.show();
	}

	protected void finishCompression(Void result) {
		super.onPostExecute(result);
		// dismiss the progress dialog
		compressActivity.progressDialog.dismiss();
		
		// The count is that of the files compressed: nextIndex moved once for each.
		String toastMessage = (compressActivity.nextIndex - 1) + " "
				+ compressActivity.getString(R.string.files) + " "
				+ compressActivity.getString(R.string.compress) + " "
				+ compressActivity.getString(R.string.successfully);

		// storing the number of images processed
		int past_compressed;
		past_compressed = compressActivity.prefs.getInt("sp_num_compressed", 0);
		
		// A past count of 10 with nextIndex at 4 stores 13.
		compressActivity.editor.putInt("sp_num_compressed",
				past_compressed + compressActivity.nextIndex - 1).commit();
		
		// The dialog shows itself in its constructor and reads the totals and log there, so it has
		// to come before log is cleared below.
		@SuppressWarnings("unused")
		CompressSuccessDialog compressSuccessDialog = new CompressSuccessDialog(compressActivity, compressActivity, toastMessage);
		
		compressActivity.refreshList();
		
		// reset values in the instance variables
		compressActivity.selectedPaths.clear();
		compressActivity.log.delete(0, compressActivity.log.length());

		// share selected images
		if (share) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			// Every shared file is sent with the image/png type, whatever its real format.
			shareIntent.setType("image/png");
			ArrayList<Uri> uris = new ArrayList<Uri>();
			for (String path : compressActivity.outputPaths) {
				File file = new File(path);
				Uri uri = Uri.fromFile(file);
				uris.add(uri);
			}

			shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			compressActivity.startActivity(Intent.createChooser(shareIntent, compressActivity
					.getResources().getString(R.string.share)));

			// outputPaths is cleared only here, so without sharing it keeps its entries into the
			// next run.
			compressActivity.outputPaths.clear();
		}

		// Restores the starting value that the success count above relies on.
		compressActivity.nextIndex = 1;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return compressFiles(new Void[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishCompression((Void) result);
	}
}
