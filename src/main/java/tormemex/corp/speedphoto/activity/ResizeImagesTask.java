/*
 * Background resize job for the resize screen: onPreExecute shows the progress dialog,
 * doInBackground hands off to resizeImages, and onPostExecute passes its count to showResult.
 * resizeImages reads and writes fields of the activity it holds (selection lists, items,
 * statBuilder, pendingIndex), so those must stay consistent while the task runs. showResult resets
 * that shared state, adds the count to a stored running total and shows a statistics dialog.
 */
package tormemex.corp.speedphoto.activity;

import android.os.AsyncTask;
import android.util.Log;

import tormemex.corp.speedphoto.R;
import tormemex.corp.libs.AlertBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import magick.ImageInfo;
import magick.MagickException;
import magick.MagickImage;

/**
 * Resizes every selected image to widthToScale x heightToScale in the background, then reports the
 * results on the UI thread.
 */
public class ResizeImagesTask extends AsyncTask {
    final Activity_Resize activity;

    public ResizeImagesTask(Activity_Resize activity) {
        super();
        this.activity = activity;
    }

    protected Integer resizeImages(Void... params) {
        // The output folder is the sp_path_resize preference; it is created if missing before any
        // file is written.
        File folder = new File(activity.preferences.getString("sp_path_resize", null));
        if (!folder.exists())
            folder.mkdir();
        // counter starts at 1 to number the statistics lines and rises once per file that
        // succeeds, so counter - 1 at the end is the success count.
        int counter = 1;
        // Walks from the last selection to the first. selectedIndices and selectedNames are read
        // at the same position, so they must stay in the same order.
        for (int i = activity.selectedIndices.size() - 1; i >= 0; i--) {
            try {
                String source = (String) activity.selectedNames.get(i);
                ImageInfo sourceInfo = new ImageInfo(source);
                MagickImage image = new MagickImage(sourceInfo);
                // Target path is folder + "/" + source base name + the edittext_file_rename suffix
                // + "." + source extension, e.g. cat.jpg with suffix _s becomes
                // <folder>/cat_s.jpg.
                String name = activity.preferences.getString("sp_path_resize", null) + "/"
                        + activity.fileTypeResolver.getBaseName(source)
                        + activity.preferences.getString("edittext_file_rename", null) + "."
                        + activity.fileTypeResolver.getExtension(source);
                // scaleImage returns a new image at exactly the stored width and height, so the
                // aspect ratio is whatever those two values give.
                MagickImage scaled = image.scaleImage(activity.widthToScale, activity.heightToScale);
                scaled.setFileName(name);
                ImageInfo targetInfo = new ImageInfo(name);
                sourceInfo.setMagick("resize using speed photo");
                scaled.writeImage(targetInfo);
                // The image encoded in the target format is then written to the same path through
                // a stream that try-with-resources closes even if write fails.
                byte[] bytes = scaled.imageToBlob(targetInfo);
                try (FileOutputStream out = new FileOutputStream(name)) {
                    out.write(bytes);
                }
                // selectedIndices maps the i-th selection to its row in items, where the shown
                // size, output path and result text are set.
                int index = activity.selectedIndices.get(i);
                ((CompressItem) activity.items.get(index)).compressedSize = activity.widthToScale + "X" + activity.heightToScale;
                activity.statBuilder.append(counter + ") " + name + "\n");
                counter++;
                ((CompressItem) activity.items.get(index)).processedPath = name;
                ((CompressItem) activity.items.get(index)).average = "-" + activity.getString(R.string.resize);
                // The progress text is a view, so its update is posted to the UI thread.
                activity.runOnUiThread(activity.updateTextRunnable);
                activity.pendingIndex++;
            } catch (MagickException | IOException e) {
                Log.e(activity.tag, "Error cannot excute start() in for loop \n" + e.getStackTrace());
                activity.runOnUiThread(new ErrorToastRunnable(activity,
                        activity.getString(R.string.error_in) + " " + activity.getString(R.string.convert)));
            }
        }
        return counter - 1;
    }

    protected void showResult(Integer resized) {
        activity.progressDialog.dismiss();
        // pendingIndex, advanced once per resized file, is set back to 1 before the list is
        // refreshed.
        activity.pendingIndex = 1;
        activity.refreshList();
        // The count shown and added to sp_num_resized is the number of files resized.
        String message = resized + " " + activity.getString(R.string.files) + " "
                + activity.getString(R.string.resize) + " " + activity.getString(R.string.successfully);
        int pastResized = activity.preferences.getInt("sp_num_resized", 0);
        activity.preferencesEditor.putInt("sp_num_resized", pastResized + resized).commit();
        AlertBuilder alertBuilder = new AlertBuilder(activity, R.string.ok, 0, 0);
        alertBuilder.setTitleRes(R.string.statistics);
        alertBuilder.showMessage(message + "\n\n" + activity.statBuilder.toString());
        // statBuilder is emptied after it is shown so the next run's list starts fresh.
        activity.statBuilder.delete(0, activity.statBuilder.length());
    }

    /**
     * Runs on the worker thread; the raw AsyncTask signatures are bridged to the typed helpers by
     * casting, so the result is always an Integer.
     */
    protected Object doInBackground(Object... params) {
        return resizeImages(new Void[0]);
    }

    protected void onPostExecute(Object result) {
        showResult((Integer) result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        activity.progressDialog.show();
    }
}
