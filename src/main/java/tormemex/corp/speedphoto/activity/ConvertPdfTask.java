/*
 * Turns each selected jpg, jpeg or png file into a PDF off the UI thread, then reports the count.
 * convertFiles walks selectedPositions from last to first and picks the createPdf mode from the
 * file extension. It then updates the list item from the output file and posts uiRunnable for
 * progress. finishConversion, run from onPostExecute on the UI thread, counts every selected name
 * as converted, adds that to the stored total, shows the log, and resets fileCounter, log and
 * format.
 */
package tormemex.corp.speedphoto.activity;

import android.os.AsyncTask;

import tormemex.corp.notebook.pro.im.ex.PDFActivity;
import tormemex.corp.libs.AlertBuilder;
import tormemex.corp.speedphoto.R;

import java.io.File;
import java.util.Locale;

class ConvertPdfTask extends AsyncTask {

	Activity_Convert convertActivity;

	ConvertPdfTask(Activity_Convert convertActivity) {
		this.convertActivity = convertActivity;
	}

	protected Integer convertFiles(Void... arg0) {
		PDFActivity pdfActivity = new PDFActivity();
		File file = new File(convertActivity.prefs.getString("sp_path_convert", null));
		if (!file.exists()) {
			file.mkdir();
		}

		int counter = 1;
		for (int index = convertActivity.selectedPositions.size() - 1; index >= 0; index--) {

			// Unlike the image task, no rename suffix is added: "/out" and "cat" give
			// "/out/cat.pdf".
			String name = convertActivity.prefs.getString("sp_path_convert", null) + "/"
					+ convertActivity.helper.getBaseName(convertActivity.selectedNames.get(index))
					+ ".pdf";

			// The extension checks use equals, so they match only these exact lowercase strings.
			if (convertActivity.helper.getExtension(convertActivity.selectedNames.get(index))
					.equals("jpg")
					|| convertActivity.helper.getExtension(convertActivity.selectedNames.get(index))
							.equals("jpeg")) {

				// jpg and jpeg share one createPdf mode and png uses the other.
				pdfActivity.createPdf(convertActivity.selectedNames.get(index),
						name, 0);
			}
			if (convertActivity.helper.getExtension(convertActivity.selectedNames.get(index))
					.equals("png")) {
				pdfActivity.createPdf(convertActivity.selectedNames.get(index),
						name, 1);
			}

			// For any other extension nothing is written, and File.length of a missing file is 0,
			// so that item still gets a size of 0 and a log line.
			File dest = new File(name);
			double size = dest.length();
			double sizeInKb = size / 1024.0;

			int position = convertActivity.selectedPositions.get(index);
			convertActivity.log.append(counter + ") " + name + "\n");

			convertActivity.items.get(position).compressedSize = convertActivity
					.formatSize(sizeInKb);
			convertActivity.items.get(position).processedPath = name;
			convertActivity.items.get(position).average = convertActivity.helper
					.getExtension(convertActivity.selectedNames.get(index))
					+ " - "
					+ convertActivity.format.toLowerCase(Locale.ENGLISH);
			convertActivity.runOnUiThread(convertActivity.uiRunnable);
			convertActivity.fileCounter++;
			counter++;
		}
		// The value returned is 0 in every case; finishConversion does not use it for the count.
		return 0;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		convertActivity.progressDialog.show();
	}

	protected void finishConversion(Integer result) {
		convertActivity.progressDialog.dismiss();
		convertActivity.fileCounter = 1;
		convertActivity.refreshList();

		// Counts every selected name, including those whose extension produced no PDF.
		String message = convertActivity.selectedNames.size() + " "
				+ convertActivity.getString(R.string.files) + " "
				+ convertActivity.getString(R.string.convert) + " "
				+ convertActivity.getString(R.string.successfully);

		// storing the number of images processed
		int past_converted = convertActivity.prefs.getInt("sp_num_converted", 0);
		
		convertActivity.editor.putInt("sp_num_converted",
				past_converted + convertActivity.selectedNames.size()).commit();
		
		AlertBuilder builder = new AlertBuilder(convertActivity, R.string.ok, 0, 0);
		builder.setTitleRes(R.string.statistics);
		builder.showMessage(message + "\n\n" + convertActivity.log.toString());
		convertActivity.log.delete(0, convertActivity.log.length());

		convertActivity.format = "png"; // revert to default value
	}

	@Override
	protected Object doInBackground(Object... params) {
		return convertFiles(new Void[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishConversion((Integer) result);
	}
}
