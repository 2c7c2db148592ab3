/*
 * Robolectric tests of the resize screen: images are picked and selected, sized in the resize
 * dialog, and written when its positive button is pressed. One test follows a 50 percent resize of
 * a 400x300 JPEG through to the output file, the list row and the resized counter. The other shows
 * that a dialog left with empty pixel fields starts no work.
 */
package tormemex.corp.speedphoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import tormemex.corp.speedphoto.Driver;
import tormemex.corp.speedphoto.R;

@RunWith(RobolectricTestRunner.class)
public class ResizeTest {

	@Test
	public void resizesTheSelectedImageByPercent() throws Exception {
		Activity_Resize resize = (Activity_Resize) Driver.open(2);
		resize.findViewById(R.id.iv_com_add_files).performClick();
		Driver.pick(resize, Driver.image("a.jpg", 400, 300), Driver.image("b.png", 200, 100));
		// Sizes in the list read as width, a capital X, then height, so the 200x100 png shows
		// 200X100.
		assertEquals("200X100", Driver.rowText(resize.getListView(), 1, R.id.textView_size_original));

		// Only the first image is selected: the dialog starts from its size.
		resize.getListView().getAdapter().getView(0, null, resize.getListView()).performClick();
		resize.findViewById(R.id.iv_com_share).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With one image selected, the pixel fields start from its size, 400 and 300.
		assertEquals("400", resize.widthField.getText().toString());
		assertEquals("300", resize.heightField.getText().toString());
		dialog.findViewById(R.id.radio_resize_percent).performClick();
		resize.percentField.setText("50");
		// Setting the percent recomputes both fields: 50% of 400x300 gives 200x150.
		assertEquals("200", resize.widthField.getText().toString());
		assertEquals("150", resize.heightField.getText().toString());

		AlertDialog statistics = Driver.untilStatistics(dialog, AlertDialog.BUTTON_POSITIVE);
		// The output goes to the sp_path_resize folder with the _sp suffix that start writes as
		// the rename default, so a.jpg becomes a_sp.jpg.
		File out = new File(resize.preferences.getString("sp_path_resize", null), "a_sp.jpg");
		assertTrue(shadowOf(statistics).getMessage().toString().contains(out.getPath()));
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(out.getPath(), bounds);
		assertEquals(200, bounds.outWidth);
		assertEquals(150, bounds.outHeight);
		// The file begins with the JPEG start-of-image marker, so the output keeps the source's
		// format.
		assertEquals("\u00FF\u00D8", Driver.head(out, 2));
		assertEquals("200X150", Driver.rowText(resize.getListView(), 0, R.id.textView_size_com));
		// After a resize the row shows the new size, and -Resize in place of a saved percentage.
		assertEquals("-Resize", Driver.rowText(resize.getListView(), 0, R.id.textView_average));
		// Each resized file adds one to the counter that the statistics screen shows.
		assertEquals(1, resize.preferences.getInt("sp_num_resized", 0));
	}

	@Test
	public void emptyPixelsStartNothing() throws Exception {
		Activity_Resize resize = (Activity_Resize) Driver.open(2);
		resize.findViewById(R.id.iv_com_add_files).performClick();
		Driver.pick(resize, Driver.image("a.jpg", 40, 30), Driver.image("b.png", 20, 10));
		resize.findViewById(R.id.iv_com_select_all).performClick();
		// With two selected the pixel fields start empty.
		resize.findViewById(R.id.iv_com_share).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Driver.idle();
		// The progress dialog is still null, so pressing OK with empty pixel fields started no
		// resize.
		assertNull(resize.progressDialog);
	}
}
