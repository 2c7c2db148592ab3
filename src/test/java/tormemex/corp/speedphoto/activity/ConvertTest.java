/*
 * Drives the convert screen: it picks 120 by 80 images, opens the format dialog from the screen's
 * share-id button, picks a format radio and waits for the statistics alert. Outputs go to the
 * sp_path_convert folder as base name plus _sp and the new extension, except PDFs, which keep the
 * bare base name. Each output is checked by its leading bytes. PDF output depends on sp_pdf, which
 * the test sets directly in the preferences.
 */
package tormemex.corp.speedphoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import tormemex.corp.speedphoto.Driver;
import tormemex.corp.speedphoto.MyList;
import tormemex.corp.speedphoto.R;

@RunWith(RobolectricTestRunner.class)
public class ConvertTest {

	private Activity_Convert screenWithFiles(String... names) throws Exception {
		Activity_Convert convert = (Activity_Convert) Driver.open(1);
		convert.findViewById(R.id.iv_com_add_files).performClick();
		File[] files = new File[names.length];
		for (int i = 0; i < names.length; i++)
			files[i] = Driver.image(names[i], 120, 80);
		Driver.pick(convert, files);
		// Everything is selected, so each conversion covers every row.
		convert.findViewById(R.id.iv_com_select_all).performClick();
		return convert;
	}

	/** Opens the format dialog with the refresh button and picks the format's radio. */
	private AlertDialog formatDialog(Activity_Convert convert, int radio) {
		convert.findViewById(R.id.iv_com_share).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(radio).performClick();
		return dialog;
	}

	@Test
	public void convertsIntoEachFormat() throws Exception {
		Activity_Convert convert = screenWithFiles("a.jpg", "b.png");
		String folder = convert.prefs.getString("sp_path_convert", null);
		int[] radios = { R.id.radio_png, R.id.radio_bmp, R.id.radio_jpg, R.id.radio_psd };
		String[] formats = { "png", "bmp", "jpg", "psd" };
		// The expected leading bytes for each format, compared through Driver.head's
		// one-char-per-byte text.
		String[] heads = { "\u0089PNG", "BM", "\u00FF\u00D8", "8BPS" };
		for (int i = 0; i < formats.length; i++) {
			// png and bmp in normal quality (Bitmap, then magick), jpg and psd in high quality.
			convert.convertQualityNormal = i < 2;
			AlertDialog statistics = Driver.untilStatistics(formatDialog(convert, radios[i]), AlertDialog.BUTTON_POSITIVE);
			// Each pass overwrites the rows' processed data, so row 1 always reflects the latest
			// format.
			File a = new File(folder, "a_sp." + formats[i]), b = new File(folder, "b_sp." + formats[i]);
			assertTrue(shadowOf(statistics).getMessage().toString().contains(b.getPath()));
			assertEquals(heads[i], Driver.head(a, heads[i].length()));
			assertEquals(heads[i], Driver.head(b, heads[i].length()));
			// After a run, the row's average text names the source and target extensions.
			assertEquals("png - " + formats[i], Driver.rowText(convert.getListView(), 1, R.id.textView_average));
			assertEquals(convert.formatSize(b.length() / 1024d), Driver.rowText(convert.getListView(), 1, R.id.textView_size_com));
		}
		// Four formats times two files give 8 in the counter.
		assertEquals(8, convert.prefs.getInt("sp_num_converted", 0));
	}

	@Test
	public void aFileThatBitmapCannotReadIsToastedAndTheOthersConverted() throws Exception {
		Activity_Convert convert = (Activity_Convert) Driver.open(1);
		convert.findViewById(R.id.iv_com_add_files).performClick();
		// The PPM file comes second, so the failure happens after a good file has been converted.
		Driver.pick(convert, Driver.image("a.jpg", 120, 80), Driver.asPpm(Driver.image("c.png", 120, 80)));
		convert.findViewById(R.id.iv_com_select_all).performClick();
		// Normal quality takes the path through Bitmap, which cannot read the PPM data.
		convert.convertQualityNormal = true;
		Driver.untilStatistics(formatDialog(convert, R.id.radio_png), AlertDialog.BUTTON_POSITIVE);
		assertTrue(Driver.shows(convert, "Error in Convert"));
		String folder = convert.prefs.getString("sp_path_convert", null);
		assertEquals("\u0089PNG", Driver.head(new File(folder, "a_sp.png"), 4));
		assertTrue(!new File(folder, "c_sp.png").exists());
	}

	@Test
	public void pdfNeedsThePurchaseAndThenWritesOnePagePdfs() throws Exception {
		Activity_Convert convert = screenWithFiles("a.jpg", "b.png");
		AlertDialog prompt = Driver.untilPrompt(formatDialog(convert, R.id.radio_pdf));
		assertEquals(convert.getString(R.string.buy_pdf), shadowOf(prompt).getMessage().toString());
		// Cancel closes the prompt and keeps the screen open, and no pdf gets written.
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Driver.idle();
		assertTrue(!prompt.isShowing() && !convert.isFinishing());
		String folder = convert.prefs.getString("sp_path_convert", null);
		assertTrue(!new File(folder, "a.pdf").exists());

		// The prompt's positive button opens the purchase list instead of converting.
		Driver.untilPrompt(formatDialog(convert, R.id.radio_pdf)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Driver.idle();
		assertEquals(MyList.class.getName(), shadowOf(convert).getNextStartedActivity().getComponent().getClassName());

		// With sp_pdf set, the same dialog now converts instead of prompting.
		convert.prefs.edit().putBoolean("sp_pdf", true).commit();
		AlertDialog statistics = Driver.untilStatistics(formatDialog(convert, R.id.radio_pdf), AlertDialog.BUTTON_POSITIVE);
		for (String name : new String[] { "a", "b" }) {
			File pdf = new File(folder, name + ".pdf");
			assertTrue(shadowOf(statistics).getMessage().toString().contains(pdf.getPath()));
			com.lowagie.text.pdf.PdfReader reader = new com.lowagie.text.pdf.PdfReader(pdf.getPath());
			assertEquals(1, reader.getNumberOfPages());
			// Each page's resources hold exactly one external object, the picture.
			assertEquals(1, reader.getPageN(1).getAsDict(com.lowagie.text.pdf.PdfName.RESOURCES).getAsDict(com.lowagie.text.pdf.PdfName.XOBJECT).size());
		}
		assertEquals("jpg - pdf", Driver.rowText(convert.getListView(), 0, R.id.textView_average));
		assertEquals("png - pdf", Driver.rowText(convert.getListView(), 1, R.id.textView_average));

		// A pdf row's processed image toasts that row's path.
		android.view.View row = convert.getListView().getAdapter().getView(0, null, convert.getListView());
		// A second row is built after row 0's view, so the toast has to come from the tapped
		// view's own row, not from the last one built.
		convert.getListView().getAdapter().getView(1, null, convert.getListView());
		row.findViewById(R.id.imageView_compressed).performClick();
		assertTrue(Driver.shows(convert, new File(folder, "a.pdf").getPath()));
	}
}
