/*
 * List adapter that shows one row per CompressionResult: original size, compressed size, the saved
 * percentage and a thumbnail of the output image loaded by AQuery. It keeps the list it is given
 * rather than copying it, and MainActivity builds a new adapter each time to show new results.
 */
package tormemex.corp.truepng;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import tormemex.corp.speedphoto.R;
import tormemex.corp.speedphoto.constants.StoragePaths;

import com.androidquery.AQuery;

import java.io.File;
import java.util.ArrayList;

public class ResultAdapter extends BaseAdapter {
	Context context;
	ArrayList items;
	private ImageView thumbnail;
	private TextView originalSize;
	private TextView compressedSize;
	private TextView savedText;
	private CompressionResult item;
	LayoutInflater inflater;
	private View rowView = null;
	private AQuery imageLoader;

	public ResultAdapter(Context context, ArrayList values) {
		super();
		this.context = context;
		this.items = values;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new AQuery(this.context);
		// Points AQuery's cache at the app's temp directory; this is a global setting, applied
		// again whenever an adapter is built.
		com.androidquery.util.AQUtility.setCacheDir(new File(StoragePaths.tempDir));
	}

	CompressionResult getResult(int position) {
		return (CompressionResult) getItem(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row is reused when offered and only a null convertView inflates a new one, so
		// every field must be set again below.
		rowView = convertView;

		if (rowView == null) {
			rowView = inflater.inflate(R.layout.row_true_png, parent, false);
		}
		item = getResult(position);

		originalSize = (TextView) rowView.findViewById(R.id.tv_original1);
		originalSize.setText(item.originalSize);
		compressedSize = (TextView) rowView.findViewById(R.id.tv_compressed1);
		compressedSize.setText(item.compressedSize);
		savedText = (TextView) rowView.findViewById(R.id.tv_average);
		savedText.setText(this.context.getString(R.string.you_saved) + "  "
				+ item.savedPercent);
		thumbnail = (ImageView) rowView.findViewById(R.id.iv_row);
		thumbnail.setTag(position);
		// The image is fetched with memory cache off and file cache on, at a target width of 200
		// pixels and with no fallback image.
		imageLoader.id(thumbnail).image(item.imagePath, false,
				true, 200, 0);

		return rowView;
	}
}
