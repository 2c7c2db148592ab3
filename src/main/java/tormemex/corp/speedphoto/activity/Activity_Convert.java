/*
 * Same pick, list and select flow as the compression screen, reusing its layout, but the action
 * button starts a format conversion. startConvert takes a snapshot of the selection and, if
 * anything is selected, opens ConvertFormatDialog with this activity. startConversionTask then
 * reads format: "pdf" runs ConvertPdfTask when sp_pdf is true and shows a purchase prompt when it
 * is not, and any other value runs ConvertImageTask. fileNames and items are appended together, so
 * one index refers to one file in both lists.
 */
package tormemex.corp.speedphoto.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import tormemex.corp.speedphoto.R;
import tormemex.corp.libs.ConvertHelper;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.Style;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import ru.bartwell.exfilepicker.ExFilePickerActivity;
import ru.bartwell.exfilepicker.ExFilePickerParcelObject;

public class Activity_Convert extends ListActivity implements
		View.OnClickListener {

	String TAG = Activity_Convert.class.getSimpleName();
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	CompressItem item;
	StringBuilder log;
	ProgressDialog progressDialog;

	ViewGroup container;

	private ImageView selectAllButton, deselectButton, addFilesButton,
			shareButton, moreMenuButton;

	ArrayList fileNames = new ArrayList();
	ArrayList<String> selectedNames = new ArrayList<String>();
	ArrayList<Integer> selectedPositions = new ArrayList<Integer>();

	String format;
	ConvertHelper helper = new ConvertHelper();

	/**
	 * Index-aligned with fileNames; each item also keeps its own selected flag.
	 */
	ArrayList<CompressItem> items = new ArrayList<CompressItem>();

	ImageListAdapter adapter;

	private File file;
	/**
	 * Byte length of the file most recently added from the picker.
	 */
	private double fileSize;

	int fileCounter = 1;
	/**
	 * True only when the convert_quality preference equals the normal_quality string, ignoring
	 * case.
	 */
	boolean convertQualityNormal = false;

	Runnable uiRunnable = new ConvertProgressUpdater(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compress);
		selectAllButton = (ImageView) findViewById(R.id.iv_com_select_all);
		deselectButton = (ImageView) findViewById(R.id.iv_com_deselect);
		addFilesButton = (ImageView) findViewById(R.id.iv_com_add_files);
		shareButton = (ImageView) findViewById(R.id.iv_com_share);
		moreMenuButton = (ImageView) findViewById(R.id.iv_com_more_menu);

		selectAllButton.setOnClickListener(this);
		deselectButton.setOnClickListener(this);
		addFilesButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		moreMenuButton.setOnClickListener(this);

		// The screen shares the compress layout, so the action button's icon is swapped to a
		// refresh icon.
		this.shareButton.setImageResource(R.drawable.icon_dark_refresh);
		this.log = new StringBuilder();

		this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
		this.editor = this.prefs.edit();

		// The convert_quality preference must be set; a null value would throw at
		// equalsIgnoreCase.
		if (this.prefs.getString("convert_quality", null).equalsIgnoreCase(
				getString(R.string.normal_quality))) {
			this.convertQualityNormal = true;
		}
		// format starts as "png"; startConversionTask acts on whatever value it holds when called.
		this.format = "png";

		if (prefs.getBoolean("sp_ads", false)) {
			AdView mAdView = (AdView) findViewById(R.id.adView_compress);
			mAdView.loadAd(new AdRequest.Builder().build());
		}
	}

	final void refreshList() {
		this.adapter = new ImageListAdapter(this, this.items);
		ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setAdapter(this.adapter);
	}

	final void updateSelection() {
		this.selectedPositions.clear();
		this.selectedNames.clear();
		int len = getListView().getCount();
		for (int i = 0; i < len; ++i) {
			if (((CompressItem) this.items.get(i)).selected) {
				this.selectedPositions.add(i);
				this.selectedNames.add((String) this.fileNames.get(i));
			}
		}
	}

	/**
	 * updateSelection runs first so the emptiness check sees the current flags; with nothing
	 * selected, a red toast is shown instead of the dialog.
	 */
	final void startConvert() {
		this.updateSelection();

		if (this.selectedNames != null && this.selectedNames.size() > 0) {
			new ConvertFormatDialog(this, this).showLayout(R.layout.dialog_convert);

		} else
			SuperActivityToast
					.create(this, getString(R.string.please_select_one), SuperToast.Duration.SHORT,
							Style.getStyle(Style.RED, SuperToast.Animations.FLYIN)).show();
	}

	/**
	 * The non-cancellable dialog and the progress runnable are prepared before any task starts,
	 * including in the purchase-prompt branch.
	 */
	final void startConversionTask() {

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);

		this.runOnUiThread(this.uiRunnable);

		if (this.format.equals("pdf")) {
			if (prefs.getBoolean("sp_pdf", false))
				new ConvertPdfTask(this).execute();
			else
				new ConvertFinishHandler(this, this, R.string.purchase,
						R.string.cancel, 0).showMessageRes(R.string.buy_pdf);
		} else
			new ConvertImageTask(this).execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 0 && data != null) {
			ExFilePickerParcelObject object = (ExFilePickerParcelObject) data
					.getParcelableExtra(ExFilePickerParcelObject.class
							.getCanonicalName());
			if (object.count > 0) {
				for (int i = 0; i < object.count; i++) {
					this.fileNames.add(object.path + object.names.get(i));
					this.file = new File(object.path + object.names.get(i));
					this.fileSize = this.file.length();

					String inputPath = object.path + object.names.get(i);

					// Each file gets fresh options with only a quarter-scale sample size, so a
					// 4000x3000 image decodes to 1000x750.
					final BitmapFactory.Options buffer = new BitmapFactory.Options();
					buffer.inSampleSize = 4;

					Bitmap bitmap = BitmapFactory.decodeFile(inputPath, buffer);

					this.item = new CompressItem();
					// fileSize is in bytes, so dividing by 1024 passes KB to formatSize.
					this.item.setData(this.formatSize(this.fileSize / 1024d), null,
							null, bitmap, null, inputPath, null, false);

					items.add(item);
				}
				refreshList();
				Log.v(TAG, "onActivityResult");
			}
		}
	}

	@Override
	public void onClick(View v) {

		int count;
		switch (v.getId()) {
		case R.id.iv_com_select_all:

			// Select-all runs only when the list has rows; deselect below loops over the count, so
			// an empty list does nothing.
			if (getListView().getCount() > 0) {
				count = getListView().getCount();

				for (int i = 0; i < count; i++) {
					((CompressItem) this.items.get(i)).selected = true;
				}
				this.refreshList();
			}

			break;
		case R.id.iv_com_deselect:

			count = getListView().getCount();

			for (int i = 0; i < count; i++) {
				((CompressItem) this.items.get(i)).selected = false;
			}
			this.refreshList();

			break;

		case R.id.iv_com_add_files:

			this.openFilePicker();

			break;

		case R.id.iv_com_share:

			this.startConvert();

			break;

		case R.id.iv_com_more_menu:

			new ConvertMoreMenuDialog(this, this).show();

			break;
		}
	}

	/**
	 * Takes KB: 2048 gives "2.00 MB" and 900 gives "900.00 KB", with the decimal separator taken
	 * from the default locale.
	 */
	public String formatSize(Double size) {

		double sizeMB = size / 1024;
		DecimalFormat formatter = new DecimalFormat("0.00");

		if (sizeMB > 1) {
			return formatter.format(sizeMB).concat(" MB");
		}
		return formatter.format(size).concat(" KB");
	}

	/**
	 * Request code 0 matches onActivityResult, and the picker lists only jpg, jpeg, png and bmp
	 * files.
	 */
	private void openFilePicker() {
		Intent intent = new Intent(this, ExFilePickerActivity.class);

		intent.putExtra("DisableNewFolderButton", true);

		if (this.prefs.getString("open_file_selector_with", null)
				.equalsIgnoreCase(getString(R.string.grid_view)))
		intent.putExtra("StartByGrideView", true);

		intent.putExtra("FilterListed", new String[] {
				"jpg", "jpeg", "png", "bmp" });

		intent.putExtra("ViewType", 1);

		startActivityForResult(intent, 0);
	}
	
	/**
	 * Clears pending toasts when the screen loses focus.
	 */
	@Override
	public void onPause(){
		super.onPause();
		SuperActivityToast.cancelAllSuperActivityToasts();
	}
}
