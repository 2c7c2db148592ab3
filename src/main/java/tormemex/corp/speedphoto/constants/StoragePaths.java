/*
 * Fixed folder paths, all nested under a "Speed Photo" folder at the external storage root, built
 * once when the class loads.
 */
package tormemex.corp.speedphoto.constants;

import android.os.Environment;

public class StoragePaths {

	public static final String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String appRoot = externalRoot + "/Speed Photo"; 
	public static final String compressedDir = appRoot + "/Compressed";
	public static final String convertedDir = appRoot + "/Converted";
	public static final String resizedDir = appRoot + "/Resized";
	public static final String truePngDir = appRoot + "/TruePNG";
	public static final String tempDir = appRoot + "/temp";
	
	/**
	 * Unlike the paths, this is a non-final static that any code can reassign.
	 */
	public static int pickerRequestCode = 1;
}
