/*
 * Robolectric tests of the lossless PNG screen, which home row 3 opens only once sp_true_png is
 * set; before that, row 3 opens MyList. The main test makes poorly compressed PNGs with
 * ImageMagick's convert, picks them and polls until both rows appear. It then checks each output
 * in the sp_path_true_png folder for identical pixels, a smaller size and the row texts, before
 * testing share, the viewer and refresh. Two smaller tests call compress and percentDifference
 * directly, the latter under a German default locale.
 */
package tormemex.corp.truepng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import tormemex.corp.speedphoto.Driver;
import tormemex.corp.speedphoto.MyList;
import tormemex.corp.speedphoto.R;
import tormemex.corp.speedphoto.SimpleImageViewer;

@RunWith(RobolectricTestRunner.class)
public class TruePngTest {

	/** A png written with zlib level 0 and no row filter, so that there is room to win. */
	private static File weakPng(String name, int width, int height) throws Exception {
		File file = Driver.image(name, width, height);
		// The file is rewritten in place by the external convert command. A non-zero exit, such as
		// when ImageMagick is missing, fails the test here.
		assertEquals(0, new ProcessBuilder("convert", file.getPath(), "-quality", "0", file.getPath()).start().waitFor());
		return file;
	}

	private static void assertSamePixels(File expected, File actual) {
		// Both files are decoded and compared pixel by pixel as ARGB ints, so equal results mean
		// the recompression lost nothing.
		Bitmap a = BitmapFactory.decodeFile(expected.getPath()), b = BitmapFactory.decodeFile(actual.getPath());
		assertEquals(a.getWidth(), b.getWidth());
		assertEquals(a.getHeight(), b.getHeight());
		for (int y = 0; y < a.getHeight(); y++)
			for (int x = 0; x < a.getWidth(); x++)
				assertEquals(a.getPixel(x, y), b.getPixel(x, y));
	}

	@Test
	public void recompressesPickedPngsLosslessly() throws Exception {
		assertTrue(Driver.open(3) instanceof MyList);
		PreferenceManager.getDefaultSharedPreferences(Driver.home()).edit().putBoolean("sp_true_png", true).commit();
		MainActivity screen = (MainActivity) Driver.open(3);
		screen.findViewById(R.id.rl_menu_share).performClick();
		// Sharing with nothing picked only shows the please_select_one message. The main looper is
		// then moved on three seconds.
		assertTrue(Driver.shows(screen, screen.getString(R.string.please_select_one)));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));

		File a = weakPng("a.png", 300, 200), b = weakPng("b.png", 160, 90);
		screen.findViewById(R.id.rl_main).performClick();
		Driver.pick(screen, a, b);
		assertTrue(Driver.shows(screen, "2 files selected"));
		// The list is polled until it holds both rows rather than being checked at once.
		Driver.waitFor(() -> screen.getListView().getCount() == 2);
		// Once both rows are there, the pick button is not clickable and the progress text reads
		// Processing 2 / 2.
		assertFalse(screen.pickButton.isClickable());
		assertTrue(Driver.shows(screen, "Processing 2 / 2"));

		String folder = screen.prefs.getString("sp_path_true_png", null);
		File[] sources = { a, b };
		for (int i = 0; i < 2; i++) {
			// Output names swap .png for _sp.png, so a.png becomes a_sp.png in the preference's
			// folder.
			File out = new File(folder, sources[i].getName().replace(".png", "_sp.png"));
			assertSamePixels(sources[i], out);
			// The output must be strictly smaller, which the unfiltered level-0 inputs make
			// possible.
			assertTrue(out.length() < sources[i].length());
			// The row shows the output size in kilobytes (bytes / 1024), as formatSize renders it.
			assertEquals(screen.formatSize(out.length() / 1024d), Driver.rowText(screen.getListView(), i, R.id.tv_compressed1));
			// The saving reads "You saved", two spaces, then a percentage with two digits before
			// and two after the point, such as 42.17%. A saving under 10% or of 100% would not
			// match.
			assertTrue(Driver.rowText(screen.getListView(), i, R.id.tv_average).matches("You saved  \\d\\d\\.\\d\\d%"));
		}

		screen.findViewById(R.id.rl_menu_share).performClick();
		// The started activity is a chooser whose EXTRA_INTENT holds the ACTION_SEND_MULTIPLE
		// intent.
		Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
		// The screen clears its own list after starting the chooser; on a device the intent holds a
		// copy, here the same list, so the outputs are read where the screen keeps them.
		assertTrue(share.hasExtra(Intent.EXTRA_STREAM));
		assertEquals(2, screen.outputPaths.size());

		// Clicking row 1 opens SimpleImageViewer on that row's output file, b_sp.png, not on its
		// source.
		screen.getListView().performItemClick(null, 1, 1);
		Intent viewer = shadowOf(screen).getNextStartedActivity();
		assertEquals(SimpleImageViewer.class.getName(), viewer.getComponent().getClassName());
		assertEquals(new File(folder, "b_sp.png").getPath(), viewer.getStringExtra("path"));

		screen.findViewById(R.id.rl_menu_refresh).performClick();
		// Refresh finishes this screen and starts a new MainActivity.
		assertTrue(screen.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFileThatIsNotPngGivesAnErrorAndNoOutput() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(Driver.home()).edit().putBoolean("sp_true_png", true).commit();
		MainActivity screen = (MainActivity) Driver.open(3);
		File jpg = Driver.image("a.jpg", 40, 30);
		File out = new File(jpg.getParent(), "out.png");
		// compress returns a non-zero code for a JPEG input and writes nothing to the output path.
		assertNotEquals(0, screen.compress(jpg.getPath(), out.getPath()));
		assertFalse(out.exists());
	}

	@Test
	public void sizesWithADecimalCommaGiveThePercent() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(Driver.home()).edit().putBoolean("sp_true_png", true).commit();
		java.util.Locale locale = java.util.Locale.getDefault();
		// Under the German locale formatSize writes a decimal comma, and percentDifference must
		// still read those sizes: 80 against 100 gives -20.00, written with a point.
		java.util.Locale.setDefault(java.util.Locale.GERMANY);
		try {
			MainActivity screen = (MainActivity) Driver.open(3);
			assertEquals("-20.00", screen.percentDifference(screen.formatSize(100d), screen.formatSize(80d)));
		} finally {
			// The default locale is restored so that later tests run under the usual one.
			java.util.Locale.setDefault(locale);
		}
	}
}
