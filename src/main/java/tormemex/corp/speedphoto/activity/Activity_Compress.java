/*
 * Lets the user pick images, lists them with thumbnails and sizes, and re-encodes the selected
 * ones as JPEG files in a folder named by a preference. onActivityResult appends to fileNames and
 * items together, so the same index refers to one file in both lists, and refreshList then
 * rebuilds the adapter. onClick sets selection flags on the items. startCompression calls
 * updateSelection to take a snapshot of the selected paths and positions before it starts
 * CompressTask. compressFile writes one output file and fills in the compressed size, the ratio
 * and the output path on the item at its index, adding to log and totalCompressedSize.
 */
package tormemex.corp.speedphoto.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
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

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.Style;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.ArrayList;

import ru.bartwell.exfilepicker.ExFilePickerActivity;
import ru.bartwell.exfilepicker.ExFilePickerParcelObject;

public class Activity_Compress extends ListActivity implements View.OnClickListener {
	
	String TAG = Activity_Compress.class.getSimpleName();
	
	private ImageView selectAllButton, deselectButton, addFilesButton, shareButton, moreMenuButton;
	ViewGroup container;
	
	private ImageListAdapter adapter;
	private CompressItem item;
	/**
	 * Used only for list thumbnails; compressFile decodes at full resolution without these
	 * options.
	 */
	private BitmapFactory.Options decodeOptions;
	
	File file, outputFile;
	/**
	 * Byte length of the output file most recently written by compressFile.
	 */
	double fileSize;
	/**
	 * compressFile adds each output size here in KB.
	 */
	double totalOriginalSize, totalCompressedSize;
	Bitmap bitmap;
	FileOutputStream outputStream;
	String outputPath,fileName, extension;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	
	StringBuilder log;
	
	ProgressDialog progressDialog;
	
	/**
	 * Holds the full input paths, index-aligned with items.
	 */
	ArrayList fileNames = new ArrayList();
	ArrayList<String> outputPaths = new ArrayList<String>();
	ArrayList<String> selectedPaths = new ArrayList<String>();
	ArrayList<Integer> selectedPositions = new ArrayList<Integer>();

	private DecimalFormat formatter = new DecimalFormat("0.00");
	
	ArrayList items = new ArrayList();
	
	/**
	 * fileCounter numbers the log lines starting from 1.
	 */
	int nextIndex = 1, fileCounter =1;

	Runnable uiRunnable = new CompressProgressRunnable(this);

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

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();

		this.log = new StringBuilder();

		this.decodeOptions = new BitmapFactory.Options();
		// Decodes at a quarter of the width and height, so a 4000x3000 photo becomes a 1000x750
		// thumbnail with one sixteenth of the pixels.
		this.decodeOptions.inSampleSize = 4;
		this.decodeOptions.inDither = false;
		this.decodeOptions.inPurgeable = true;
		this.decodeOptions.inInputShareable = true;
		// A 32 KB scratch buffer the decoder reuses while it reads.
		this.decodeOptions.inTempStorage = new byte[32768];
		this.decodeOptions.inJustDecodeBounds = false;
		
		// The banner is loaded only when the sp_ads preference is true.
		if(prefs.getBoolean("sp_ads",false)){		
			AdView mAdView = (AdView) findViewById(R.id.adView_compress);
			mAdView.loadAd(new AdRequest.Builder().build());	
		}
	}

	/**
	 * Turns an item's two size strings into a percentage change. Stripping the last three
	 * characters removes " KB" or " MB", and MB values are scaled to KB. For example, originals of
	 * "2.00 MB" and "512.00 KB" give 2048 and 512, so x is 25.00 and the ratio is -75.0.
	 */
	private String getCompressionRatio(int index){
		
		String sizeString1 = ((CompressItem)items.get(index)).originalSize;
		String sizeString2 = ((CompressItem)items.get(index)).compressedSize;
		
		sizeString1 = sizeString1.substring (0, sizeString1.length() - 3);
		sizeString2 = sizeString2.substring (0, sizeString2.length() - 3);
		
		// Read back in the locale that formatSize wrote them in, so "2,00" reads as 2.0 too.
		float originalSize = formatter.parse(sizeString1, new ParsePosition(0)).floatValue();
		float compressedSize = formatter.parse(sizeString2, new ParsePosition(0)).floatValue();
		
		if(((CompressItem)items.get(index)).originalSize.contains("MB")){
			originalSize = originalSize*1024;
		}
		if(((CompressItem)items.get(index)).compressedSize.contains("MB")){
			compressedSize = compressedSize*1024;
		}
	
		String ratio;
		float x= compressedSize/originalSize*100;
		// Formatting to "0.00" and parsing back rounds x to two decimals before 100 is subtracted.
		ratio = String.valueOf(formatter.parse(formatter.format(x), new ParsePosition(0)).floatValue() -100);
		
		Log.v(TAG, "getAverageLength =" + ratio.length());
		
		// Pads with zeros to six characters, so "-75.0" becomes "-75.00" and "-5.2" becomes
		// "-5.200" for the caller's six-character cut.
		while (ratio.length() < 6)
		ratio = ratio.concat("0");
		
		return ratio;
	}
	
	/**
	 * A new adapter is built over the same items list on each call, so every row is redrawn from
	 * the current item fields.
	 */
	final void refreshList() {
		this.adapter = new ImageListAdapter(this, items);
		 ListView listView = (ListView) findViewById (android.R.id.list);
		listView.setAdapter(this.adapter);
	}
	
	/**
	 * The progress dialog cannot be cancelled and is created before any check. updateSelection
	 * must run first so that selectedPaths reflects the current flags. With nothing selected, a
	 * red toast is shown and no task starts.
	 */
	void startCompression(Context context, boolean showShareChooser){

		this.progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		
		this.updateSelection();
		this.runOnUiThread(this.uiRunnable);	
		
		if(selectedPaths != null && selectedPaths.size() > 0)
		new CompressTask(this, showShareChooser).execute();
		else
			SuperActivityToast.create(this, getString(R.string.please_select_one), SuperToast.Duration.SHORT,
					Style.getStyle(Style.RED, SuperToast.Animations.FLYIN)).show(); 
	}

	/**
	 * Decodes the whole image and throws IOException when the decoder returns null, so that file
	 * yields no output.
	 */
	void compressFile(String inputPath, int index) throws IOException {
		this.bitmap = BitmapFactory.decodeFile(inputPath);
		if (this.bitmap == null)
			throw new IOException("cannot decode " + inputPath);
		
		this.file = new File(inputPath);
		
		// For "photo.jpg", indexPoint is 5, extension becomes "jpg" and fileName becomes "photo".
		int indexPoint = file.getName().lastIndexOf(".");
		// split the file name into base name and extension
		if ((indexPoint > 0)) {
			this.extension = file.getName().substring(indexPoint+1);
		}
		
		this.fileName = file.getName().substring(0, indexPoint);
		this.file = null;

		// Output path is the sp_path_compress folder, the base name, the edittext_file_rename
		// suffix and the original extension. For example, folder "/x", suffix "_c" and "photo.png"
		// give "/x/photo_c.png", even though the bytes written are JPEG.
		this.outputPath = prefs.getString("sp_path_compress", null) + "/" + this.fileName + prefs.getString("edittext_file_rename", null) + "." +this.extension;
		this.outputFile = new File(this.outputPath);
		
		this.outputPaths.add(this.outputPath);

		this.outputStream = new FileOutputStream(this.outputPath);
	
		// The quality from sp_compression_rate is passed to Bitmap.compress, which takes 0 to 100;
		// the default of 0 gives the strongest compression.
		this.bitmap.compress(Bitmap.CompressFormat.JPEG, prefs.getInt("sp_compression_rate", 0), this.outputStream);
		
		this.outputStream.flush();
		this.outputStream.close();

		// The size is read only after close, so it covers all flushed bytes.
		this.fileSize = this.outputFile.length();		
 
		((CompressItem)items.get(index)).compressedSize = this.formatSize(this.fileSize/ 1024d);
		((CompressItem)items.get(index)).average = getCompressionRatio(index).substring(0, 6) + "%";
		((CompressItem)items.get(index)).processedPath = this.outputPath;
		// Each line reads like "1) /x/photo_c.png", and fileCounter advances once per file
		// written.
		log.append(fileCounter++ +")" + " " + this.outputPath+"\n");

		totalCompressedSize += fileSize / 1024;
		System.gc();
	}

	/**
	 * The list count equals the size of items because the adapter wraps that list, so positions
	 * and paths stay paired by index.
	 */
	final void updateSelection() {
		this.selectedPositions.clear();
		this.selectedPaths.clear();
		int len = getListView().getCount();
		for (int i = 0; i < len; ++i) {
			if (((CompressItem) this.items.get(i)).selected) {
				this.selectedPositions.add(i);
				this.selectedPaths.add((String) this.fileNames.get(i));
			}
		}
	}
	
	/**
	 * Request code 0 matches the check in onActivityResult. The open_file_selector_with preference
	 * must be set, since its value is compared with equalsIgnoreCase.
	 */
	private void openFilePicker(){
		Intent intent = new Intent(this, ExFilePickerActivity.class);
		
		intent.putExtra("DisableNewFolderButton", true);
		
		if(prefs.getString("open_file_selector_with", null).equalsIgnoreCase(getString(R.string.grid_view)))
		intent.putExtra("StartByGrideView", true);
		
		intent.putExtra("FilterListed", new String[] {"jpg", "jpeg", "png","bmp"});
		
		intent.putExtra("ViewType", 1);
		
		startActivityForResult(intent, 0);
	}
	
	/**
	 * Takes a size in KB and switches to MB only above 1024 KB. For example, 1536 gives "1.50 MB",
	 * while exactly 1024 stays "1024.00 KB". The separator follows the default locale.
	 */
	public String formatSize(Double size){
		
		double sizeMB = size/1024;
		DecimalFormat formatter = new DecimalFormat("0.00");
		
		if(sizeMB > 1){
			return formatter.format(sizeMB).concat(" MB");				
		}		
		return formatter.format(size).concat(" KB");		
	}	
	
	/**
	 * resultCode is not checked; any non-null result for request 0 is read. Each picked file's
	 * byte length is turned into KB for display, a thumbnail is decoded with decodeOptions, and
	 * the new item starts unselected.
	 */
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 0 && data != null) {
			ExFilePickerParcelObject object = (ExFilePickerParcelObject)data.getParcelableExtra(ExFilePickerParcelObject.class.getCanonicalName());
			if (object.count > 0) {
				for(int i = 0; i<object.count; i++){
					this.fileNames.add(object.path + object.names.get(i));
					double size = new File(object.path + object.names.get(i)).length();

					String inputPath = object.path + object.names.get(i);
			
					Bitmap bitmap = BitmapFactory.decodeFile(inputPath, this.decodeOptions);
				
					this.item = new CompressItem();
					this.item.setData(this.formatSize(size/1024d),null,null,bitmap,null,inputPath,null,false);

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

			// Select-all runs only when the list has rows; deselect loops over the count, so an
			// empty list does nothing.
			if(getListView().getCount()> 0){
				count = getListView().getCount();
				
			for(int i = 0; i<count; i++){
				((CompressItem)items.get(i)).selected = true;
			}
			this.refreshList();
			}
		
			break;		
		case R.id.iv_com_deselect:

			count = getListView().getCount();
			
			for(int i = 0; i<count; i++){
				((CompressItem)items.get(i)).selected = false;
			}
			this.refreshList();
				
			break;

		case R.id.iv_com_add_files:
			
			this.openFilePicker();
			
			break;

		case R.id.iv_com_share:
			
			// The share button compresses the selection and passes true so a share chooser
			// follows.
			this.startCompression(this, true);
			
			break;
		
		case R.id.iv_com_more_menu:
			
			new MoreMenuDialog(this, this).show();
			
			break;
		}		
	}
	
	/**
	 * Clears any toasts still showing so they do not stay up after the screen is left.
	 */
	@Override
	public void onPause(){
		super.onPause();
		SuperActivityToast.cancelAllSuperActivityToasts();
	}
}
