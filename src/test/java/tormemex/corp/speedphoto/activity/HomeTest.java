/*
 * Robolectric tests that drive the home screen and the screens its list opens, mostly through
 * Driver, and check what each screen reads from or writes to the default SharedPreferences. The
 * first test fixes the row order that the indexes passed to Driver.open in the other tests follow:
 * 0 compress, 1 convert, 2 resize, 3 and 7 MyList, 4 statistics, 5 settings, 6 help. A test that
 * needs a stored value commits it to the default preferences before it opens the screen that reads
 * it.
 */
package tormemex.corp.speedphoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import tormemex.corp.speedphoto.Driver;
import tormemex.corp.speedphoto.MyList;
import tormemex.corp.speedphoto.R;
import tormemex.corp.speedphoto.constants.StoragePaths;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void startWritesDefaultsAndOpensEachEntry() throws Exception {
		// Starting home is what writes the defaults checked below, since no test code stores them
		// first.
		Activity_Home home = Driver.home();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
		assertEquals(StoragePaths.compressedDir, prefs.getString("sp_path_compress", null));
		assertEquals(StoragePaths.convertedDir, prefs.getString("sp_path_convert", null));
		assertEquals(StoragePaths.resizedDir, prefs.getString("sp_path_resize", null));
		assertEquals(StoragePaths.truePngDir, prefs.getString("sp_path_true_png", null));
		assertEquals("List", prefs.getString("open_file_selector_with", null));
		assertEquals("Normal", prefs.getString("convert_quality", null));
		assertEquals("_sp", prefs.getString("edittext_file_rename", null));
		assertTrue(prefs.getBoolean("sp_ads", false));
		assertTrue(new File(StoragePaths.appRoot).isDirectory());

		Class<?>[] screens = { Activity_Compress.class, Activity_Convert.class, Activity_Resize.class,
				MyList.class, Activity_Staticstics.class, Activity_Settings.class, Activity_Help.class, MyList.class };
		// tapRow returns the activity started by tapping row i, and its class is compared with
		// screens[i].
		for (int i = 0; i < screens.length; i++)
			assertEquals(screens[i], Driver.tapRow(home, home.getListView(), i).getClass());
	}

	@Test
	public void statisticsShowsTheThreeCounters() {
		// The counters are committed before the statistics screen opens, and each TextView shows
		// its count as a plain number.
		PreferenceManager.getDefaultSharedPreferences(Driver.home()).edit().putInt("sp_num_compressed", 3)
				.putInt("sp_num_converted", 2).putInt("sp_num_resized", 1).commit();
		Activity statistics = Driver.open(4);
		assertEquals("3", ((TextView) statistics.findViewById(R.id.tv_num_compressed)).getText().toString());
		assertEquals("2", ((TextView) statistics.findViewById(R.id.tv_num_converted)).getText().toString());
		assertEquals("1", ((TextView) statistics.findViewById(R.id.tv_resized)).getText().toString());
	}

	@Test
	public void settingsStoreRateFolderSelectorAndReset() throws Exception {
		Activity_Home home = Driver.home();
		Activity_Settings settings = (Activity_Settings) Driver.tapRow(home, home.getListView(), 5);

		settings.onPreferenceClick(settings.findPreference("compression_rate"));
		SeekBar seekBar = (SeekBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.seekBar_dialog_setting_compress);
		// Moving the bar stores nothing yet. The rate stays 0 until the listener's
		// onStopTrackingTouch runs, which saves the progress and puts it in the summary.
		seekBar.setProgress(80);
		assertEquals(0, settings.pref.getInt("sp_compression_rate", 0));
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		assertEquals(80, settings.pref.getInt("sp_compression_rate", 0));
		assertEquals("80", settings.compressionRatePref.getSummary().toString());

		File folder = new File(Environment.getExternalStorageDirectory(), "out");
		// The folder is given a subfolder before the path preference is clicked and the folder is
		// picked.
		new File(folder, "inner").mkdirs();
		settings.onPreferenceClick(settings.findPreference("path_convert"));
		Driver.pick(settings, folder);
		// The picked folder's path is stored under sp_path_convert and is also shown as the
		// preference's summary.
		assertEquals(folder.getPath(), settings.pref.getString("sp_path_convert", null));
		assertEquals(folder.getPath(), settings.findPreference("path_convert").getSummary().toString());

		ListPreference selector = (ListPreference) settings.findPreference("open_file_selector_with");
		// The change listener must accept Grid by returning true. Calling it does not set the
		// value, so setValue follows, and after that the summary reads Grid.
		assertTrue(selector.getOnPreferenceChangeListener().onPreferenceChange(selector, "Grid"));
		selector.setValue("Grid");
		assertEquals("Grid", selector.getSummary().toString());
		// The compress screen, row 0, reads the selector when its add button is tapped. With Grid
		// it starts the picker for a result with StartByGrideView set to true.
		Activity compress = Driver.open(0);
		compress.findViewById(R.id.iv_com_add_files).performClick();
		assertTrue(shadowOf(compress).getNextStartedActivityForResult().intent.getBooleanExtra("StartByGrideView", false));

		// Reset first asks for confirmation with the sure_reset text, and only the positive button
		// goes on.
		settings.onPreferenceClick(settings.findPreference("reset_settings"));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(settings.getString(R.string.sure_reset), shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Driver.idle();
		assertTrue(settings.isFinishing());
		// After the queued work runs, settings finishes with result code 101 and the compression
		// rate is back to 0.
		assertEquals(101, shadowOf(settings).getResultCode());
		assertEquals(0, settings.pref.getInt("sp_compression_rate", 0));
		// The default paths and the selector are checked only after home has received result 101
		// from settings, by which point they hold their start values again.
		shadowOf(home).receiveResult(new Intent(home, Activity_Settings.class), 101, null);
		assertEquals(StoragePaths.convertedDir, settings.pref.getString("sp_path_convert", null));
		assertEquals("List", settings.pref.getString("open_file_selector_with", null));
	}

	@Test
	public void helpLoadsTheBundledPageAndKeepsLinksInside() throws Exception {
		Activity help = Driver.open(6);
		// The WebView is looked up by the plain id 11, not by an R.id.
		WebView webView = (WebView) help.findViewById(11);
		assertEquals("file:///android_asset/www/index.html", shadowOf(webView).getLastLoadedUrl());
		// Opening the asset throws if the bundled page is missing, so this line proves the page is
		// packaged.
		help.getAssets().open("www/index.html").close();
		String link = "file:///android_asset/www/index.html#convert";
		// For an in-app anchor link the client returns true and loads the link itself, so the link
		// becomes the WebView's last loaded URL.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
		assertEquals(link, shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void purchaseListMarksTheBoughtRows() {
		PreferenceManager.getDefaultSharedPreferences(Driver.home()).edit().putBoolean("sp_pdf", true).commit();
		MyList list = (MyList) Driver.open(7);
		assertEquals(3, list.getListView().getCount());
		// Only row 1 is marked as bought: its price icon has a top padding of 10, and the other
		// rows have 0. With sp_pdf set, that row is the PDF conversion one.
		int[] checked = { 0, 10, 0 };
		for (int row = 0; row < 3; row++) {
			ViewGroup view = (ViewGroup) list.getListView().getAdapter().getView(row, null, list.getListView());
			assertEquals(checked[row], ((ImageView) view.findViewById(R.id.imageView_price)).getPaddingTop());
		}
		assertEquals("PDF conversion", Driver.rowText(list.getListView(), 1, R.id.textView_title));
	}

	@Test
	public void adViewsAskForAnAdWhileAdsAreOn() {
		assertNotNull(((AdView) Driver.open(0).findViewById(R.id.adView_compress)).request);
		assertNotNull(((AdView) Driver.open(4).findViewById(R.id.adView_stat)).request);
		// The help screen's AdView has the plain id 12.
		assertNotNull(((AdView) Driver.open(6).findViewById(12)).request);
		PreferenceManager.getDefaultSharedPreferences(Driver.home()).edit().putBoolean("sp_ads", false).commit();
		// With sp_ads off, the convert screen (row 1) does not call loadAd while opening, so its
		// request stays null. Its AdView shares the adView_compress id.
		assertNull(((AdView) Driver.open(1).findViewById(R.id.adView_compress)).request);
	}
}
