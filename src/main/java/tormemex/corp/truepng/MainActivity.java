/*
 * Screen that picks PNG files, compresses each one through a native library and lists the results.
 * Tapping the pick area opens a file picker; onActivityResult stores the selection and, after a
 * 500 ms timer, DelayedUiTask and DisablePickerRunnable lock the pick button and start
 * CompressFilesTask, which fills resultList and outputPaths and calls refreshList. Share sends
 * every output file, refresh restarts the screen, and tapping a row opens that output in an image
 * viewer. percentDifference parses strings that formatSize produced, so the two must agree on
 * format.
 */
package tormemex.corp.truepng;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tormemex.corp.speedphoto.R;
import tormemex.corp.speedphoto.SimpleImageViewer;
import tormemex.corp.speedphoto.constants.StoragePaths;
import tormemex.corp.libs.ConvertHelper;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.Style;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Timer;

import ru.bartwell.exfilepicker.ExFilePickerActivity;
import ru.bartwell.exfilepicker.ExFilePickerParcelObject;

public class MainActivity extends ListActivity implements View.OnClickListener {
	final native int compress(String source, String destination);

	static {
		// Loads the native Compress library when the class initializes; compress is bound from it,
		// and a missing library fails with UnsatisfiedLinkError.
		System.loadLibrary("Compress");
	}

	RelativeLayout pickButton;
	private RelativeLayout shareButton;
	private RelativeLayout refreshButton;
	TextView workingText;
	private TextView fileNameText;
	private File outputDir;
	String currentSource;
	String currentTarget;
	private String tag = "MainActivity";
	ProgressBar progressBar;
	ExFilePickerParcelObject selection;
	/**
	 * resultList holds CompressionResult rows and outputPaths the matching output paths; both gain
	 * one entry per file in the same loop pass, so a row position indexes both.
	 */
	ArrayList resultList;
	CompressionResult currentResult;
	SharedPreferences prefs;
	ArrayList outputPaths = new ArrayList();
	ConvertHelper nameGenerator;

	/**
	 * Shared by formatSize and percentDifference; always two decimals.
	 */
	private DecimalFormat sizeFormat = new DecimalFormat("0.00");

	/**
	 * method to calculate percent difference between prevSize and currSize
	 */
	final String percentDifference(String prevSize, String currSize) {
		// Strips the 3-character unit suffix (" KB" or " MB") that formatSize appends, e.g. "1.50
		// MB" becomes "1.50".
		String prevText = prevSize.substring(0, prevSize.length() - 3);
		String currText = currSize.substring(0, currSize.length() - 3);
		// Read back in the locale that formatSize wrote them in, so "2,50" reads as 2.5 too.
		float prev = sizeFormat.parse(prevText, new ParsePosition(0)).floatValue();
		float curr = sizeFormat.parse(currText, new ParsePosition(0)).floatValue();

		// MB values are scaled to KB so both numbers share a unit before the ratio.
		if (prevSize.contains("MB")) {
			prev *= 1024;
		}
		if (currSize.contains("MB")) {
			curr *= 1024;
		}
		// Ratio as a percentage, rounded to two decimals by a format-then-parse round trip, minus
		// 100: 200 KB compressed to 150 KB gives 75.00 - 100 = -25.0.
		String result = String.valueOf(sizeFormat.parse(sizeFormat.format(curr / prev * 100), new ParsePosition(0)).floatValue() - 100);
		// pad so that callers can always take substring(1, 6)
		while (result.length() < 6) {
			result = result + "0";
		}
		return result;
	}

	/**
	 * Builds a new adapter over resultList on each call rather than notifying the old one, so the
	 * list shows whatever resultList holds now.
	 */
	final void refreshList() {
		ResultAdapter adapter = new ResultAdapter(MainActivity.this,
				resultList);
		ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setAdapter(adapter);
	}

	/**
	 * Called on the UI thread with the number published by CompressFilesTask; selection must still
	 * hold the picked files, since count and names are read from it.
	 */
	void updateProgress(Integer[] values) {
		workingText.setText(getString(R.string.processing) + " "
				+ values[0].toString() + " / " + selection.count);
		fileNameText.setText(selection.names.get(values[0] - 1));
	}

	/**
	 * Relaunches this screen with its own intent after finishing it, which drops the selection,
	 * results and output list held in fields.
	 */
	private void restartActivity() {
		final Intent intent = getIntent();
		finish();
		startActivity(intent);
	}

	/**
	 * Formats a size given in KB, switching to MB above 1024 KB
	 *
	 * @param size - size in KB
	 * @return string - formatted size in KB or MB
	 */
	public String formatSize(Double size) {
		// Switches to MB only when strictly above 1024 KB, e.g. 1536.0 gives "1.50 MB" while
		// 1024.0 stays "1024.00 KB".
		double sizeMB = size / 1024;
		if (sizeMB > 1) {
			return sizeFormat.format(sizeMB).concat(" MB");
		} else {
			return sizeFormat.format(size).concat(" KB");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the picker's request is handled; a null data intent means nothing came back, and an
		// empty selection shows no toast and starts no work.
		if (requestCode == StoragePaths.pickerRequestCode) {
			if (data != null) {
				selection = (ExFilePickerParcelObject) data
						.getParcelableExtra(ExFilePickerParcelObject.class
								.getCanonicalName());
				if (selection.count > 0) {
					SuperActivityToast
							.create(MainActivity.this,
									getString(R.string.p_files_selected, selection.count),
									SuperToast.Duration.MEDIUM,
									Style.getStyle(Style.BLUE, SuperToast.Animations.FLYIN)).show();
					// Compression starts on a timer thread 500 ms later, after the toast; that
					// thread cannot touch views, which is why DelayedUiTask posts back to the UI
					// thread.
					Timer timer = new Timer();
					timer.schedule(new DelayedUiTask(this), 500);
					Log.v(tag, "onActivityResult");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_main:
				// Clearing selection first means a pick that returns nothing leaves no earlier
				// selection behind.
				selection = null;
				final Intent explore = new Intent(MainActivity.this,
						ExFilePickerActivity.class);
				explore.putExtra("DisableNewFolderButton", true);

				// The picker starts in grid mode only when the stored viewer choice matches the
				// grid_view string, ignoring case; it lists only png files.
				if (prefs.getString("open_file_selector_with", null)
						.equalsIgnoreCase(getString(R.string.grid_view))) {
					explore.putExtra("StartByGrideView", true);
				}
				explore.putExtra("FilterListed",
						new String[]{"png"});
				explore.putExtra("ViewType", 1);
				startActivityForResult(explore, StoragePaths.pickerRequestCode);
				break;
			case R.id.rl_menu_share:
				// Share needs at least one output; each path in outputPaths becomes a file Uri in
				// one ACTION_SEND_MULTIPLE intent typed image/png.
				if (outputPaths.size() > 0) {
					final Intent share = new Intent(
							android.content.Intent.ACTION_SEND_MULTIPLE);
					share.setType("image/png");
					final ArrayList<Uri> files = new ArrayList<Uri>();
					for (int a = 0; a < outputPaths.size(); a++) {
						final File file = new File(outputPaths.get(a)
								.toString());
						files.add(Uri.fromFile(file));
					}
					share.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
							files);
					startActivity(Intent.createChooser(share, getResources()
							.getString(R.string.share)));
					files.clear();
				} else {
					SuperActivityToast
							.create(MainActivity.this,
									getString(R.string.please_select_one),
									SuperToast.Duration.SHORT,
									Style.getStyle(Style.RED, SuperToast.Animations.FLYIN))
							.show();
				}
				break;
			case R.id.rl_menu_refresh:
				restartActivity();
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_true_png);

		// Default shared preferences supply the output folder and the name suffix that
		// CompressFilesTask uses.
		prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);

		shareButton = (RelativeLayout) findViewById(R.id.rl_menu_share);
		pickButton = (RelativeLayout) findViewById(R.id.rl_main);
		pickButton.setOnClickListener(this);
		refreshButton = (RelativeLayout) findViewById(R.id.rl_menu_refresh);
		shareButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		workingText = (TextView) findViewById(R.id.tv_woriking);
		fileNameText = (TextView) findViewById(R.id.tv_file_names);
		resultList = new ArrayList();
		nameGenerator = new ConvertHelper();

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar.setVisibility(View.INVISIBLE);

		// mkdirs creates the sp_path_true_png folder, parents included, when it does not exist
		// yet.
		outputDir = new File(prefs.getString("sp_path_true_png", null));
		if (!outputDir.exists()) {
			outputDir.mkdirs();
			Log.v(tag, "Directory does not exists, create new : "
					+ outputDir.getPath());
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		final Intent intent = new Intent(MainActivity.this, SimpleImageViewer.class);
		// Opens the compressed file behind the tapped row in SimpleImageViewer, passing its path
		// and a fixed compressed label.
		intent.putExtra("path", (String)outputPaths.get(position));
		intent.putExtra("name", getString(R.string.compressed));
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Toasts still queued or showing are cancelled when the screen leaves the foreground.
		SuperActivityToast.cancelAllSuperActivityToasts();
	}
}
