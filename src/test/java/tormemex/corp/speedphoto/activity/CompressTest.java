/*
 * Exercises the compress screen end to end through Driver: it picks a 400 by 300 jpg and a 200 by
 * 100 png, then selects, compresses, shares, clears and opens the viewer. Outputs land in the
 * folder stored under sp_path_compress, with _sp added to the base name. The tests read the
 * outputs back from disk along with the counters in the preferences. Work runs on background
 * tasks, so each step that starts one waits with Driver.waitFor for the dialog or intent it posts.
 */
package tormemex.corp.speedphoto.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import tormemex.corp.speedphoto.Driver;
import tormemex.corp.speedphoto.R;

@RunWith(RobolectricTestRunner.class)
public class CompressTest {

	/**
	 * Both files sit in the same pics folder, as Driver.pick requires, and the screen opens with
	 * nothing selected.
	 */
	private Activity_Compress screenWithTwoFiles() throws Exception {
		Activity_Compress compress = (Activity_Compress) Driver.open(0);
		compress.findViewById(R.id.iv_com_add_files).performClick();
		Driver.pick(compress, Driver.image("a.jpg", 400, 300), Driver.image("b.png", 200, 100));
		return compress;
	}

	/** Opens the more menu and taps its entry. */
	private static void tapMenu(Activity_Compress compress, int entry) {
		compress.findViewById(R.id.iv_com_more_menu).performClick();
		// The menu is the latest dialog, and the entry is looked up by id inside it.
		ShadowDialog.getLatestDialog().findViewById(entry).performClick();
	}

	private Dialog compressFromMenu(Activity_Compress compress, int entry) throws Exception {
		tapMenu(compress, entry);
		// The statistics dialog is recognised by its message view, which the menu dialog lacks.
		Driver.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textView_dialog_com_message) != null);
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void compressAndSaveWritesJpegsAndStatistics() throws Exception {
		Activity_Compress compress = screenWithTwoFiles();
		// Nothing is selected yet, so the screen answers with the please-select toast instead of
		// compressing.
		tapMenu(compress, R.id.tv_com_compress_save);
		assertTrue(Driver.shows(compress, compress.getString(R.string.please_select_one)));

		compress.findViewById(R.id.iv_com_select_all).performClick();
		Dialog statistics = compressFromMenu(compress, R.id.tv_com_compress_save);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(compress);
		String folder = prefs.getString("sp_path_compress", null);
		// The png output keeps its .png name, yet the test expects both outputs to start with the
		// JPEG marker FF D8.
		File jpg = new File(folder, "a_sp.jpg"), png = new File(folder, "b_sp.png");
		for (File out : new File[] { jpg, png }) {
			byte[] head = new byte[2];
			try (FileInputStream in = new FileInputStream(out)) {
				in.read(head);
			}
			assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, head);
		}
		// sp_num_compressed counts files, 2 here, and the byte totals must show a saving.
		assertEquals(2, prefs.getInt("sp_num_compressed", 0));
		assertTrue(prefs.getFloat("sp_original", 0) > prefs.getFloat("sp_compressed", 0));
		assertEquals("2 files Compress successfully", text(statistics, R.id.textView_dialog_com_message));
		assertTrue(text(statistics, R.id.textView_dialog_com_path).contains(png.getPath()));
		assertTrue(text(statistics, R.id.textView_dialog_com_you_save_value).contains("%"));

		String size = Driver.rowText(compress.getListView(), 1, R.id.textView_size_com);
		// The row's size text must equal formatSize of the output length in KB, so after the run
		// the row shows the processed size.
		assertEquals(compress.formatSize(png.length() / 1024d), size);
		// After processing, the average text must be a minus sign, two digits, a dot, two digits
		// and a percent, such as -37.50%.
		assertTrue(Driver.rowText(compress.getListView(), 1, R.id.textView_average).matches("-\\d\\d\\.\\d\\d%"));
	}

	@Test
	public void shareButtonCompressesThenSharesTheOutputs() throws Exception {
		Activity_Compress compress = screenWithTwoFiles();
		compress.findViewById(R.id.iv_com_select_all).performClick();
		compress.findViewById(R.id.iv_com_share).performClick();
		// The share intent is started once the task finishes, so the loop waits until some
		// activity has been started.
		Driver.waitFor(() -> shadowOf(compress).peekNextStartedActivity() != null);

		Intent chooser = shadowOf(compress).getNextStartedActivity();
		// The send intent is wrapped in a chooser and read back from EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
		ArrayList<Uri> files = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, files.size());
		// Each shared file must exist with content, so sharing has to follow the finished
		// compression.
		for (Uri file : files)
			assertTrue(new File(file.getPath()).length() > 0);
	}

	@Test
	public void selectionFollowsTheListAndClearing() throws Exception {
		Activity_Compress compress = screenWithTwoFiles();
		// Thumbnails are made while the files are added, before any compression.
		assertNotNull(((CompressItem) compress.items.get(0)).thumbnail);
		// Clearing the selection with nothing selected also gives the please-select toast.
		tapMenu(compress, R.id.tv_com_clear_selected);
		assertTrue(Driver.shows(compress, compress.getString(R.string.please_select_one)));

		// Tapping the second row checks it; clearing the selection leaves the first row.
		android.view.View row = compress.getListView().getAdapter().getView(1, null, compress.getListView());
		// The click goes to the row's layout, not the check box, and still checks it.
		row.findViewById(R.id.rl_adapter_compress).performClick();
		assertTrue(((android.widget.CheckBox) row.findViewById(R.id.checkBox_compress)).isChecked());
		tapMenu(compress, R.id.tv_com_clear_selected);
		assertEquals(1, compress.getListView().getCount());
		assertTrue(((CompressItem) compress.items.get(0)).originalPath.endsWith("a.jpg"));

		compress.findViewById(R.id.iv_com_select_all).performClick();
		assertTrue(((CompressItem) compress.items.get(0)).selected);
		compress.findViewById(R.id.iv_com_deselect).performClick();
		assertFalse(((CompressItem) compress.items.get(0)).selected);

		// Clear all works with nothing selected, unlike clear selected.
		tapMenu(compress, R.id.tv_com_clear_all);
		assertEquals(0, compress.getListView().getCount());
	}

	@Test
	public void rowImagesOpenTheViewer() throws Exception {
		Activity_Compress compress = screenWithTwoFiles();
		compress.findViewById(R.id.iv_com_select_all).performClick();
		// A row has a processed file to open only after compression.
		compressFromMenu(compress, R.id.tv_com_compress_save);
		android.view.View row = compress.getListView().getAdapter().getView(1, null, compress.getListView());
		CompressItem item = (CompressItem) compress.items.get(1);

		row.findViewById(R.id.imageView_original).performClick();
		// Each image tap starts SimpleImageViewer, whose title tells which side was opened.
		android.app.Activity viewer = Driver.next(compress);
		assertEquals("Original", viewer.getTitle().toString());
		assertEquals(item.originalPath, viewer.getIntent().getStringExtra("path"));
		android.widget.ImageView image = (android.widget.ImageView) ((android.view.ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
		// The viewer shows the original png at its full width of 200 pixels.
		assertEquals(200, image.getDrawable().getIntrinsicWidth());

		row.findViewById(R.id.imageView_compressed).performClick();
		viewer = Driver.next(compress);
		assertEquals("Processed", viewer.getTitle().toString());
		assertEquals(item.processedPath, viewer.getIntent().getStringExtra("path"));
	}

	@Test
	public void aFileThatBitmapCannotReadIsToastedAndTheOthersCompressed() throws Exception {
		Activity_Compress compress = (Activity_Compress) Driver.open(0);
		compress.findViewById(R.id.iv_com_add_files).performClick();
		// c.png holds PPM data, which Bitmap cannot decode, while b.png is a normal image of the
		// same size.
		Driver.pick(compress, Driver.asPpm(Driver.image("c.png", 40, 30)), Driver.image("b.png", 40, 30));
		String folder = compress.prefs.getString("sp_path_compress", null);
		compress.findViewById(R.id.iv_com_select_all).performClick();
		compressFromMenu(compress, R.id.tv_com_compress_save);
		// The failing file gives a toast while the other one is still written.
		assertTrue(Driver.shows(compress, "Error in Compress"));
		assertTrue(new File(folder, "b_sp.png").length() > 0);
		assertFalse(new File(folder, "c_sp.png").exists());
	}

	@Test
	public void aRecycledRowLeavesNoViewerOnAnUnprocessedItem() throws Exception {
		Activity_Compress compress = screenWithTwoFiles();
		android.widget.ListView list = compress.getListView();
		// Only row 1 is checked, so only b.png gets a processed file.
		list.getAdapter().getView(1, null, list).findViewById(R.id.rl_adapter_compress).performClick();
		compressFromMenu(compress, R.id.tv_com_compress_save);
		android.view.View processedRow = list.getAdapter().getView(1, null, list);
		// Row 0 is drawn into row 1's recycled view. Tapping its processed image must start
		// nothing, so the view must not keep row 1's target.
		list.getAdapter().getView(0, processedRow, list).findViewById(R.id.imageView_compressed).performClick();
		assertNull(shadowOf(compress).getNextStartedActivity());
	}

	@Test
	public void ratioAndSizeTexts() throws Exception {
		Activity_Compress compress = (Activity_Compress) Driver.open(0);
		// getCompressionRatio is private, so it is reached by reflection and called with the row
		// index.
		java.lang.reflect.Method ratio = Activity_Compress.class.getDeclaredMethod("getCompressionRatio", int.class);
		ratio.setAccessible(true);
		CompressItem item = new CompressItem();
		compress.items.add(item);
		// A saving under 10% and a growth (MB against KB) still give six characters to cut.
		item.setData("100.00 KB", "95.00 KB", null, null, null, null, null, false);
		assertEquals("-5.000", ratio.invoke(compress, 0));
		item.compressedSize = "1.50 MB";
		assertEquals("1436.0", ratio.invoke(compress, 0));
		// 1024 itself still shows as KB, while 1536 becomes 1536 / 1024 = 1.50 MB.
		assertEquals("1024.00 KB", compress.formatSize(1024d));
		assertEquals("1.50 MB", compress.formatSize(1536d));

		// Sizes written with a decimal comma are read back in that locale.
		java.util.Locale locale = java.util.Locale.getDefault();
		// A new screen is opened under the German locale, and finally restores the default so
		// later tests format with a dot again.
		java.util.Locale.setDefault(java.util.Locale.GERMANY);
		try {
			compress = (Activity_Compress) Driver.open(0);
			compress.items.add(item);
			item.setData(compress.formatSize(100d), compress.formatSize(95d), null, null, null, null, null, false);
			assertEquals("-5.000", ratio.invoke(compress, 0));
		} finally {
			java.util.Locale.setDefault(locale);
		}
	}
}
