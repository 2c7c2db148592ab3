// Replacement for JMagick, whose Debian build aborts the JVM on reading any image here: an image
// held in ImageMagick's own MIFF format, with the work handed to Debian's ImageMagick (convert).
package magick;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MagickImage {

	private final byte[] miff;
	private String fileName;
	private String magick;

	private MagickImage(byte[] miff) {
		this.miff = miff;
	}

	/** Reads the image of the info's file; throws MagickException when it is not a readable image. */
	public MagickImage(ImageInfo info) throws MagickException {
		// Only the first frame of a multi-frame file is read, while ImageMagick's ReadImage reads
		// every frame.
		this(convert(null, new File(info.fileName).getAbsolutePath() + "[0]", "miff:-"));
	}

	/** A new image of exactly width x height. */
	public MagickImage scaleImage(int width, int height) throws MagickException {
		return new MagickImage(convert(miff, "miff:-", "-scale", width + "x" + height + "!", "miff:-"));
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setMagick(String magick) {
		this.magick = magick;
	}

	/** Writes the image to the info's file. */
	public boolean writeImage(ImageInfo info) throws MagickException {
		// This stub writes to the info's file name and ignores the name given to setFileName,
		// while ImageMagick's WriteImage writes to the image's own file name.
		convert(miff, "miff:-", format(info) + ":" + new File(info.fileName).getAbsolutePath());
		return true;
	}

	/** The bytes that writeImage writes. */
	public byte[] imageToBlob(ImageInfo info) throws MagickException {
		return convert(miff, "miff:-", format(info) + ":-");
	}

	/** The format set on the image, else the one that the file name's extension names. */
	private String format(ImageInfo info) {
		return magick != null ? magick : info.fileName.substring(info.fileName.lastIndexOf('.') + 1);
	}

	private static byte[] convert(byte[] input, String... args) throws MagickException {
		String[] command = new String[args.length + 1];
		command[0] = "convert";
		System.arraycopy(args, 0, command, 1, args.length);
		try {
			Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.PIPE).start();
			Thread writer = new Thread(() -> {
				try (OutputStream out = process.getOutputStream()) {
					if (input != null)
						out.write(input);
				} catch (IOException e) {
					// convert stopped reading; its exit code tells why.
				}
			});
			writer.start();
			byte[] output = readAll(process.getInputStream());
			String error = new String(readAll(process.getErrorStream()));
			writer.join();
			if (process.waitFor() != 0)
				throw new MagickException(error.trim());
			return output;
		} catch (IOException | InterruptedException e) {
			throw new MagickException(e.getMessage());
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[65536];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}
}
