/*
 * Splits a path at its last dot into the file name before it and the text after it.
 */
package tormemex.corp.libs;

import java.io.File;

/**
 * Splits file paths into base name and extension.
 */
public class ConvertHelper {

	/** "/a/b/photo.jpg" gives "photo". */
	public String getBaseName(String path) {
		String name = new File(path).getName();
		int indexPoint = name.lastIndexOf(".");
		// Because indexPoint must be above 0, a name whose only dot comes first stays whole, so
		// ".nomedia" gives ".nomedia". A name with no dot also comes back as is.
		return indexPoint > 0 ? name.substring(0, indexPoint) : name;
	}

	/** "/a/b/photo.jpg" gives "jpg", the text after the last dot. */
	public String getExtension(String path) {
		// With no dot, lastIndexOf gives -1, so the whole path comes back. A dot in a folder name
		// counts too: "/a.b/photo" gives "b/photo".
		return path.substring(path.lastIndexOf(".") + 1);
	}
}
