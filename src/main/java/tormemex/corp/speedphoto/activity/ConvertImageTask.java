/*
 * Converts each selected image into convertActivity.format off the UI thread, then reports the
 * result. doInBackground hands off to convertFiles, which walks selectedPositions from last to
 * first, writes one output file per source into the sp_path_convert folder, and updates the
 * matching list item. It posts uiRunnable after each file and steps fileCounter, which
 * ConvertProgressUpdater shows. onPostExecute hands off to finishConversion, which receives the
 * number of files converted, adds it to a stored total, shows it with the log, and resets
 * fileCounter, log and format for the next run.
 */
package tormemex.corp.speedphoto.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import tormemex.corp.speedphoto.R;
import tormemex.corp.libs.AlertBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import magick.ImageInfo;
import magick.MagickImage;

/**
 * Converts each selected file to convertActivity.format. Normal quality uses Bitmap encoding,
 * while high quality, and bmp and psd in either mode, go through MagickImage.
 */
public class ConvertImageTask extends AsyncTask {

	Activity_Convert convertActivity;

	public ConvertImageTask(Activity_Convert convertActivity) {
		this.convertActivity = convertActivity;
	}

	protected Integer convertFiles(Void... arg0) {
		// mkdir creates only the last folder, so the parent of sp_path_convert must already exist.
		File file = new File(convertActivity.prefs.getString("sp_path_convert", null));
		if (!file.exists()) {
			file.mkdir();
		}
		// counter starts at 1 and moves only after a file succeeds, so it both numbers the log
		// lines and gives the success count.
		int counter = 1;
		for (int index = convertActivity.selectedPositions.size() - 1; index >= 0; index--) {

			try {
				ImageInfo imageInfo = new ImageInfo(
						convertActivity.selectedNames.get(index));
				MagickImage image = new MagickImage(imageInfo);

				// With sp_path_convert "/out", a base name "cat", a rename suffix "_x" and format
				// "png", the output is "/out/cat_x.png".
				String name = convertActivity.prefs.getString("sp_path_convert", null) + "/"
						+ convertActivity.helper.getBaseName(convertActivity.selectedNames.get(index))
						+ convertActivity.prefs.getString("edittext_file_rename", null)
						+ "." + convertActivity.format;

				// Bitmap writes png, and jpg at quality 70; bmp and psd go through MagickImage.
				boolean png = convertActivity.format.equalsIgnoreCase("png");
				boolean bitmapFormat = png || convertActivity.format.equalsIgnoreCase("jpg");
				// Exactly one of the two branches runs for each file, since the second test is the
				// negation of this one.
				if (convertActivity.convertQualityNormal && bitmapFormat) {
					Log.v(convertActivity.TAG, "Normal quality");
					Bitmap bitmap = BitmapFactory.decodeFile(convertActivity.selectedNames
							.get(index));
					// A file that Bitmap cannot read fails like any other, before its output is opened.
					if (bitmap == null)
						throw new IOException("cannot decode " + convertActivity.selectedNames.get(index));
					FileOutputStream fos = new FileOutputStream(name);
					bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 70, fos);
					fos.flush();
					fos.close();
					bitmap.recycle();
				}

				// writeImage writes the file first; the blob encoded for the same target is then
				// written over it under the same name.
				if (!convertActivity.convertQualityNormal || !bitmapFormat) {
					Log.v(convertActivity.TAG, "High quality");
					image.setMagick(convertActivity.format);
					image.setFileName(name);
					ImageInfo targetInfo = new ImageInfo(name);
					imageInfo.setMagick(convertActivity.format);
					image.writeImage(targetInfo);
					byte[] bytes = image.imageToBlob(targetInfo);

					try (FileOutputStream fos = new FileOutputStream(name)) {
						fos.write(bytes);
					}
				}

				// The output size is read back from disk, so it reflects what the last write left
				// there.
				File dest = new File(name);
				double size = dest.length();
				double sizeInKb = size / 1024.0;

				int position = convertActivity.selectedPositions.get(index);

				convertActivity.log.append(counter + ") " + name + "\n");
				counter++;
				// Positions index items, while the loop index is used for selectedNames.
				convertActivity.items.get(position).compressedSize = convertActivity
						.formatSize(sizeInKb);
				convertActivity.items.get(position).processedPath = name;
				// The item shows source and target extensions, for example "jpg - png".
				convertActivity.items.get(position).average = convertActivity.helper
						.getExtension(convertActivity.selectedNames.get(index))
						+ " - "
						+ convertActivity.format.toLowerCase(Locale.ENGLISH);
				convertActivity.runOnUiThread(convertActivity.uiRunnable);
				convertActivity.fileCounter++;
			} catch (magick.MagickException | IOException e) {
				convertActivity.runOnUiThread(new ErrorToastRunnable(convertActivity,
						convertActivity.getString(R.string.error_in) + " " + convertActivity.getString(R.string.convert)));
				Log.e(convertActivity.TAG, "Error cannot excute start() in for loop \n"
						+ e.getStackTrace());
			}
		}
		// With 5 files of which 2 fail, counter ends at 4 and 3 is returned.
		return counter - 1;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		convertActivity.progressDialog.show();
	}

	protected void finishConversion(Integer result) {
		convertActivity.progressDialog.dismiss();
		// Back to 1 so the next run's progress starts from the first file.
		convertActivity.fileCounter = 1;
		convertActivity.refreshList();

		// result is the number of files converted.
		String message = result + " "
				+ convertActivity.getString(R.string.files) + " "
				+ convertActivity.getString(R.string.convert) + " "
				+ convertActivity.getString(R.string.successfully);

		// storing the number of images processed
		int past_converted = convertActivity.prefs.getInt("sp_num_converted", 0);

		convertActivity.editor.putInt("sp_num_converted",
				past_converted + result).commit();

		AlertBuilder builder = new AlertBuilder(convertActivity, R.string.ok, 0, 0);
		builder.setTitleRes(R.string.statistics);
		builder.showMessage(message + "\n\n" + convertActivity.log.toString());
		// The log is cleared only after the message has been built from it.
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
