/*
 * Plain holder of one row's state. setData overwrites every field at once, so callers pass null
 * for what they do not have yet, as the tests do. The fields are package-visible and are read
 * directly.
 */
package tormemex.corp.speedphoto.activity;

import android.graphics.Bitmap;

/**
 * One row of ImageListAdapter: the original file, its processed file and the texts shown for
 * them. average holds a "-" once the file has been processed.
 */
public class CompressItem {

	/**
	 * Select all and deselect set this for every row, and actions such as compressing work only on
	 * rows where it is true.
	 */
	boolean selected;
	String originalSize, compressedSize, average, originalPath, processedPath;
	Bitmap thumbnail, processedThumbnail;

	void setData(String originalSize, String compressedSize, String average, Bitmap thumbnail,
			Bitmap processedThumbnail, String originalPath, String processedPath, boolean selected) {
		this.originalSize = originalSize;
		this.compressedSize = compressedSize;
		this.average = average;
		this.thumbnail = thumbnail;
		this.processedThumbnail = processedThumbnail;
		this.originalPath = originalPath;
		this.processedPath = processedPath;
		this.selected = selected;
	}
}
