/*
 * Lets the user pick image files, lists them with thumbnails and pixel sizes, and starts a resize
 * of the ones marked selected. Picked files flow from the file picker into onActivityResult, which
 * fills the parallel lists paths and items. refreshList then rebuilds the adapter over items, and
 * the adapter's rows change each item's selected flag. startResize gathers the selection through
 * updateSelection and opens the size dialog, and startResizeTask runs the background task with a
 * progress dialog. bfo must be set up in onCreate before updateSelection runs, since
 * updateSelection reads image bounds through it.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import tormemex.corp.libs.ConvertHelper;
import tormemex.corp.speedphoto.R;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.Style;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

import ru.bartwell.exfilepicker.ExFilePickerActivity;
import ru.bartwell.exfilepicker.ExFilePickerParcelObject;

public class Activity_Resize extends ListActivity implements View.OnClickListener {

	String								tag							= "Activity_Resize";
	SharedPreferences					preferences;
	SharedPreferences.Editor			preferencesEditor;
	/**
	 * Bounds-only decode options built in onCreate and reused by updateSelection, so each selected
	 * file yields its size without its pixels being loaded.
	 */
	private BitmapFactory.Options		bfo;
	/**
	 * Raw lists. items holds CompressItem, paths and selectedNames hold String, so every read casts.
	 */
	ArrayList							items						= new ArrayList(), paths = new ArrayList(), selectedNames = new ArrayList();
	/**
	 * Positions in items of the rows found selected by the last updateSelection call, in list
	 * order; selectedNames holds their paths at the same indices.
	 */
	ArrayList<Integer>					selectedIndices				= new ArrayList<Integer>();
	private ImageView					selectAllButton, deselectButton, addFilesButton, shareButton, moreMenuButton;
	ViewGroup							container;
	ProgressDialog						progressDialog;

	ConvertHelper fileTypeResolver = new ConvertHelper();
	StringBuilder statBuilder;
	public EditText						widthField, heightField, percentField;
	int	imageWidth, imageHeight;
	int widthToScale, heightToScale, scalePercent;

	ImageListAdapter adapter;
	CompressItem currentItem;
	int pendingIndex = 1;

	// Shows the progress of the running task in the progress dialog.
	Runnable	updateTextRunnable			= new ResizeProgressUpdater(this);

	/**
	 * Builds a fresh adapter over the shared items list each time, so every row is redrawn from
	 * the current selected flags and size labels.
	 */
	final void refreshList() {

		adapter = new ImageListAdapter(this, items);
		ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setAdapter(adapter);

	}

	/**
	 * Rebuilds the selection from scratch. The loop bound is the list view's count, which the
	 * adapter takes from items.size(), so each index matches both items and paths. With several
	 * images selected, imageWidth and imageHeight end up holding the size of the last one.
	 */
	final void updateSelection() {

		selectedIndices.clear();
		selectedNames.clear();
		int totalSize = getListView().getCount();

		for (int i = 0; i < totalSize; i++) {
			CompressItem item = (CompressItem) items.get(i);

			if (item.selected) {
				selectedIndices.add(i);
				selectedNames.add((String) paths.get(i));
				// The size dialog works from the selected image, not the one picked last.
				BitmapFactory.decodeFile((String) paths.get(i), bfo);
				imageWidth = bfo.outWidth;
				imageHeight = bfo.outHeight;
			}
		}

	}

	final void startResize() {

		updateSelection();

		// An empty selection shows a short red toast instead of the size dialog.
		if (selectedNames != null && selectedNames.size() > 0) {
			ResizeFormatDialog formatDialog = new ResizeFormatDialog(this, this);
			formatDialog.showLayout(R.layout.dialog_resize);

		} else {
			SuperActivityToast.create(this, getString(R.string.please_select_one), SuperToast.Duration.SHORT,
					Style.getStyle(Style.RED, SuperToast.Animations.FLYIN)).show();
		}
	}

	final void startResizeTask() {
		// The dialog is made non-cancelable so the back key cannot dismiss it while the task runs.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);

		// The progress text is set through updateTextRunnable on the UI thread before the task
		// starts.
		runOnUiThread(updateTextRunnable);
		new ResizeImagesTask(this).execute();
	}

	/**
	 * Request code 0 here is the one onActivityResult checks for.
	 */
	private void launchFilePicker() {
		Intent intent = new Intent(this, ExFilePickerActivity.class);
		intent.putExtra("DisableNewFolderButton", true);

		// The stored choice decides whether the picker opens in grid view.
		String openFileSelWith = preferences.getString("open_file_selector_with", null);

		if (openFileSelWith.equalsIgnoreCase(getString(R.string.grid_view))) {
			intent.putExtra("StartByGrideView", true);
		}
		// Only these four extensions are offered by the picker.
		String[] imageTypes = new String[4];
		imageTypes[0] = "jpg";
		imageTypes[1] = "jpeg";
		imageTypes[2] = "png";
		imageTypes[3] = "bmp";

		intent.putExtra("FilterListed", imageTypes);
		intent.putExtra("ViewType", 1);

		startActivityForResult(intent, 0);

	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode, final Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			if (data != null) {
				ExFilePickerParcelObject object = data.getParcelableExtra(ExFilePickerParcelObject.class.getCanonicalName());
				if (object.count > 0) {

					for (int i = 0; i < object.count; i++) {

						// Each picked path is the picker's directory string joined directly to the
						// file name.
						paths.add(object.path + object.names.get(i));
						String inputPath = object.path + object.names.get(i);

						BitmapFactory.Options opt = new BitmapFactory.Options();
						// Sample size 4 decodes the thumbnail at a quarter of each side, so a 4000
						// by 3000 photo gives a 1000 by 750 bitmap.
						opt.inSampleSize = 4;
						Bitmap thumb = BitmapFactory.decodeFile(inputPath, opt);

						// The full decode supplies the real dimensions for the row label, e.g.
						// "4000X3000" for that photo.
						Bitmap bitmap = BitmapFactory.decodeFile(inputPath);
						// A file that cannot be decoded is left out of the list.
						if (bitmap == null) {
							paths.remove(paths.size() - 1);
							continue;
						}

						currentItem = new CompressItem();

						imageWidth = bitmap.getWidth();
						imageHeight = bitmap.getHeight();

						currentItem.setData(imageWidth + "X" + imageHeight, null, null, thumb, null, inputPath, null, false);

						items.add(currentItem);

						// The full bitmap is only needed for its size, so its memory is freed at
						// once; the thumbnail stays with the item.
						bitmap.recycle();

					}

					refreshList();
					Log.v(tag, "onActivityResult");
				}
			}
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

			case R.id.iv_com_select_all:

				if (getListView().getCount() > 0) {
					int totalSize = getListView().getCount();

					for (int i = 0; i < totalSize; i++) {
						CompressItem item = (CompressItem) items.get(i);
						item.selected = true;
					}
					refreshList();
				}
				break;

			case R.id.iv_com_deselect:

				int totalSize = getListView().getCount();
				for (int i = 0; i < totalSize; i++) {
					CompressItem item = (CompressItem) items.get(i);
					item.selected = false;
				}
				refreshList();
				break;

			case R.id.iv_com_add_files:
				launchFilePicker();
				break;

			case R.id.iv_com_share:
				startResize();
				break;

			case R.id.iv_com_more_menu:
				ResizeMoreMenuDialog menuDialog = new ResizeMoreMenuDialog(this, this);
				menuDialog.show();
				break;

			default:
				break;

		}

	}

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

		// The share button shows a refresh icon on this screen because here it starts the resize.
		shareButton.setImageResource(R.drawable.icon_dark_refresh);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		preferencesEditor = preferences.edit();
		bfo = new BitmapFactory.Options();
		bfo.inDither = false;
		bfo.inPurgeable = true;
		bfo.inInputShareable = true;
		// A 32 KB scratch buffer shared by every decode that uses bfo.
		bfo.inTempStorage = new byte[32768];
		// Bounds-only mode makes decodeFile return no bitmap and only fill outWidth and outHeight.
		bfo.inJustDecodeBounds = true;
		statBuilder = new StringBuilder();

		// The banner ad loads only when the sp_ads preference is true; it defaults to false.
		boolean sp_ads = preferences.getBoolean("sp_ads", false);
		if (sp_ads) {
			AdView adView = (AdView) this.findViewById(R.id.adView_compress);
			adView.loadAd(new AdRequest.Builder().build());
		}

	}

	@Override
	public void onPause() {

		super.onPause();
		// Pending toasts are cancelled so they do not linger over the next screen.
		SuperActivityToast.cancelAllSuperActivityToasts();
	}

}
