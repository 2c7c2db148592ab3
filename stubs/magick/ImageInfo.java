// Replacement for JMagick, whose Debian build aborts the JVM on reading any image here: the file
// an image is read from or written to.
package magick;

public class ImageInfo {

	String fileName;
	String magick;

	public ImageInfo(String fileName) {
		this.fileName = fileName;
	}

	/** Keeps the format name; it is not checked. */
	public void setMagick(String magick) {
		this.magick = magick;
	}
}
