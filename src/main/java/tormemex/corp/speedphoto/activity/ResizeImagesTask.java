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

    public ResizeImagesTask(Activity_Resize activity_resize) {
        super();
        activity = activity_resize;
    }

    protected Integer resizeImages(Void avoid[]) {
        // mkdir creates only the last folder level, so the parent of sp_path_resize must already
        // exist.
        File file1 = new File(activity.preferences.getString("sp_path_resize", null));
        if (!file1.exists())
            file1.mkdir();
        // One-based number for the statistics list. It grows only on success, so numbers stay
        // contiguous when a file fails.
        int k = 1;
        // Walks from the last selection to the first. selectedIndices and selectedNames are read
        // at the same position l, so they must stay in the same order.
        for (int l = activity.selectedIndices.size() - 1; l >= 0; l--) {
            try {
                ImageInfo imageinfo = new ImageInfo((String) activity.selectedNames.get(l));
                MagickImage magickimage = new MagickImage(imageinfo);
                // Output path is folder + "/" + base name + rename suffix + "." + original
                // extension. For example, base "cat", suffix "_r" and extension "jpg" give
                // ".../cat_r.jpg".
                String s = (new StringBuilder(String.valueOf(activity.preferences.getString("sp_path_resize", null)))).append("/").append(activity.fileTypeResolver.getBaseName((String) activity.selectedNames.get(l))).append(activity.preferences.getString("edittext_file_rename", null)).append(".").append(activity.fileTypeResolver.getExtension((String) activity.selectedNames.get(l))).toString();
                MagickImage magickimage1 = magickimage.scaleImage(activity.widthToScale, activity.heightToScale);
                magickimage1.setFileName(s);
                ImageInfo imageinfo1 = new ImageInfo(s);
                imageinfo.setMagick("resize using speed photo");
                magickimage1.writeImage(imageinfo1);
                byte abyte0[] = magickimage1.imageToBlob(imageinfo1);
                try (FileOutputStream fileoutputstream = new FileOutputStream(s)) {
                    fileoutputstream.write(abyte0);
                }
                // Maps the selection back to its row in items, so the row shows the new size, path
                // and label.
                int index = (Integer) activity.selectedIndices.get(l);
                ((CompressItem) activity.items.get(index)).compressedSize = (new StringBuilder(String.valueOf(activity.widthToScale))).append("X").append(activity.heightToScale).toString();
                activity.statBuilder.append(new StringBuilder(String.valueOf(k)).append(") ").append(s).append("\n").toString());
                k++;
                ((CompressItem) activity.items.get(index)).processedPath = s;
                ((CompressItem) activity.items.get(index)).average = (new StringBuilder("-")).append(activity.getString(R.string.resize)).toString();
                // List views may only be touched on the UI thread, so the refresh is posted there.
                activity.runOnUiThread(activity.updateTextRunnable);
                Activity_Resize activity_resize = activity;
                activity_resize.pendingIndex = activity_resize.pendingIndex + 1;
            } catch (MagickException magickexception) {
                // A failing file is logged and skipped; the loop goes on with the next one.
                Log.e(activity.tag, (new StringBuilder("Error cannot excute start() in for loop \n")).append(magickexception.getStackTrace()).toString());
                activity.runOnUiThread(new ErrorToastRunnable(activity, (new StringBuilder(String.valueOf(activity.getString(R.string.error_in)))).append(" ").append(activity.getString(R.string.convert)).toString()));
            } catch (IOException ioexception) {
                Log.e(activity.tag, (new StringBuilder("Error cannot excute start() in for loop \n")).append(ioexception.getStackTrace()).toString());
                activity.runOnUiThread(new ErrorToastRunnable(activity, (new StringBuilder(String.valueOf(activity.getString(R.string.error_in)))).append(" ").append(activity.getString(R.string.convert)).toString()));
            }
        }
        return k - 1;
    }

    protected void showResult(Integer integer) {
        activity.progressDialog.dismiss();
        // Reset for the next run.
        activity.pendingIndex = 1;
        activity.refreshList();
        // The count shown and added to sp_num_resized is the number of files resized.
        String s = (new StringBuilder(String.valueOf(integer))).append(" ").append(activity.getString(R.string.files)).append(" ").append(activity.getString(R.string.resize)).append(" ").append(activity.getString(R.string.successfully)).toString();
        int i = activity.preferences.getInt("sp_num_resized", 0);
        activity.preferencesEditor.putInt("sp_num_resized", (i + integer)).commit();
        AlertBuilder alertbuilder = new AlertBuilder(activity, R.string.ok, 0, 0);
        alertbuilder.setTitleRes(R.string.statistics);
        alertbuilder.showMessage((new StringBuilder(String.valueOf(s))).append("\n\n").append(activity.statBuilder.toString()).toString());
        // Emptied after display so the next run's statistics start fresh.
        activity.statBuilder.delete(0, activity.statBuilder.length());
    }

    /**
     * Raw AsyncTask bridge: forwards to the typed method.
     */
    protected Object doInBackground(Object aobj[]) {
        return resizeImages(new Void[0]);
    }

    protected void onPostExecute(Object obj) {
        showResult((Integer) obj);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        activity.progressDialog.show();
    }
}
