/*
 * Feeds the list of CompressItem rows, each showing original and processed images, two size
 * labels, an average label and a checkbox. getView binds one row, loading both images through
 * AQuery with its cache directory set to the temp folder, and stores the row position as a tag on
 * the images, the row layout and the checkbox. The shared listener objects read that tag to find
 * their item in items, so the tag is set again on each bind. items is the caller's own list, so
 * the new adapter that refreshList builds sees the activity's edits.
 */
package tormemex.corp.speedphoto.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tormemex.corp.libs.ConvertHelper;
import tormemex.corp.speedphoto.R;
import tormemex.corp.speedphoto.constants.StoragePaths;

import com.androidquery.AQuery;

import java.io.File;
import java.util.ArrayList;

public class ImageListAdapter extends BaseAdapter {

    Context context;
    /**
     * The caller's list itself; every element is cast to CompressItem when read.
     */
    ArrayList items;
    LayoutInflater inflater;
    CompressItem currentItem;
    private AQuery imageLoader;
    private View convertView;
    /**
     * One instance of each listener serves all rows, and they tell rows apart by the view tag.
     */
    CompoundButton.OnCheckedChangeListener checkedListener = new ItemCheckedListener(this);
    View.OnClickListener itemClickListener = new ItemClickListener(this);
    View.OnClickListener originalClickListener = new OriginalImageClickListener(this);
    View.OnClickListener processedClickListener = new ProcessedImageClickListener(this);
    View.OnClickListener errorClickListener = new ErrorInfoClickListener(this);
    private ConvertHelper fileTypes;
    private ImageView originalImageView, compressedImageView;
    private TextView averageText;
    private String extension;
    private CheckBox checkBox;
    private RelativeLayout rowLayout;

    ImageListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new AQuery(context);
        com.androidquery.util.AQUtility.setCacheDir(new File(StoragePaths.tempDir));
        fileTypes = new ConvertHelper();
    }

    /**
     * Get CompressItem Object at specified positon
     *
     * @param position
     * @return CompressItem
     */
    CompressItem getItemAt(int position) {
        return (CompressItem) getItem(position);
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

        // Reuses the recycled row when given one and inflates a new one otherwise; the child views
        // are looked up again on each call.
        this.convertView = convertView;

        if (this.convertView == null) {
            this.convertView = inflater.inflate(R.layout.adapter_compress,
                    parent, false);
        }
        currentItem = getItemAt(position);

        ((TextView) this.convertView.findViewById(R.id.textView_size_original))
                .setText(currentItem.originalSize);
        ((TextView) this.convertView.findViewById(R.id.textView_size_com))
                .setText(currentItem.compressedSize);
        averageText = (TextView) this.convertView.findViewById(R.id.textView_average);
        averageText.setText(currentItem.average);

        originalImageView = (ImageView) this.convertView.findViewById(R.id.imageView_original);
        compressedImageView = (ImageView) this.convertView
                .findViewById(R.id.imageView_compressed);

        // Positions are stored as tags so the click listeners can find the item.
        originalImageView.setTag(position);
        compressedImageView.setTag(position);

        // The arguments turn off the memory cache, turn on the file cache, set a target width of
        // 200 and give no fallback image.
        imageLoader.id(originalImageView).image(currentItem.originalPath, false, true, 200, 0);
        imageLoader.id(compressedImageView).image(currentItem.processedPath, false, true, 200, 0);

        // A psd or pdf result gets a generic file icon in place of the image.
        if (currentItem.processedPath != null) {
            extension = fileTypes.getExtension(currentItem.processedPath);
            if (extension.equalsIgnoreCase("psd") || extension.equals("pdf")) {
                imageLoader.id(compressedImageView).image(R.drawable.efp__ic_file);
            }

        }
        originalImageView.setOnClickListener(originalClickListener);

        // The processed image gets a click listener only when the average text contains "-", and
        // a recycled row drops its old one otherwise. For pdf or psd it shows error info instead of
        // opening the viewer.
        if (averageText.getText().toString().contains("-")) {

            if (extension.equals("pdf") || extension.equalsIgnoreCase("psd")) {
                compressedImageView.setOnClickListener(errorClickListener);
            } else {
                compressedImageView.setOnClickListener(processedClickListener);
            }
        } else {
            compressedImageView.setOnClickListener(null);
        }

        rowLayout = (RelativeLayout) this.convertView
                .findViewById(R.id.rl_adapter_compress);
        rowLayout.setOnClickListener(itemClickListener);
        rowLayout.setTag(position);

        // Selected rows get the highlight color and others are made transparent, so a recycled row
        // does not keep an old highlight.
        if (currentItem.selected) {
            rowLayout.setBackgroundColor(context.getResources().getColor(
                    R.color.spb_default_color));
        } else {
            rowLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        checkBox = (CheckBox) this.convertView
                .findViewById(R.id.checkBox_compress);
        // The listener and tag are set before setChecked, so any change callback that setChecked
        // fires writes into the item at this position, with the value it already holds.
        checkBox.setOnCheckedChangeListener(checkedListener);
        checkBox.setTag(position);
        checkBox.setChecked(currentItem.selected);

        return this.convertView;
    }
}
