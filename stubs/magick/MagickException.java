// Replacement for JMagick, whose Debian build aborts the JVM on reading any image here: the
// error of an ImageMagick call.
package magick;

public class MagickException extends Exception {

	public MagickException(String message) {
		super(message);
	}
}
