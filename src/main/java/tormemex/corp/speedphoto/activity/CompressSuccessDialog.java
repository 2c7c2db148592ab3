/*
 * Builds and shows the compression statistics dialog from its constructor, then adds this run's
 * sizes to the running totals kept in shared preferences. It reads totalOriginalSize,
 * totalCompressedSize and log from the Activity_Compress passed in, so it must be created after
 * the compression loop has set those fields and before the caller clears log. The view is filled
 * first, the dialog is shown, and only then are the stored totals updated.
 */
package tormemex.corp.speedphoto.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import tormemex.corp.speedphoto.R;

public class CompressSuccessDialog extends AlertDialog.Builder {

	Activity_Compress compressActivity;

	public CompressSuccessDialog(Activity_Compress compressActivity,
			Context context, String message) {
		super(context);
		this.compressActivity = compressActivity;
		LayoutInflater inflater = compressActivity.getLayoutInflater();

		View view = inflater.inflate(R.layout.dialog_compress_success,
				compressActivity.getListView(), false);
		final TextView textView_message = (TextView) view
				.findViewById(R.id.textView_dialog_com_message);
		final TextView textView_original = (TextView) view
				.findViewById(R.id.textView_dialog_com_orgianl_value);
		final TextView textView_compressed = (TextView) view
				.findViewById(R.id.textView_dialog_com_com_value);
		final TextView textView_you_save = (TextView) view
				.findViewById(R.id.textView_dialog_com_you_save_value);
		final TextView textView_location =(TextView) view
				.findViewById(R.id.textView_dialog_com_path);
		textView_message.setText(message);
		textView_original.setText(compressActivity
				.formatSize(compressActivity.totalOriginalSize));
		textView_compressed.setText(compressActivity
				.formatSize(compressActivity.totalCompressedSize));
		textView_location.setText(compressActivity.log.toString());
		
		// percentage of size saved
		double result = 100 - (compressActivity.totalCompressedSize / compressActivity.totalOriginalSize) * 100;
		String resultStr = compressActivity.formatSize(result);
		// Drops the last three characters of the formatted text before the percent sign is added.
		resultStr = resultStr.substring(0, resultStr.length() - 3);

		textView_you_save.setText(resultStr + "%" + "\n"
						+ compressActivity.formatSize(compressActivity.totalOriginalSize
								- compressActivity.totalCompressedSize));

		setTitle(R.string.statistics);
		setView(view);
		setPositiveButton(R.string.ok, new CompressSuccessListener(this));
		show();
		
		//storing compression statistics in shared preferences
		float past_comp = compressActivity.prefs.getFloat("sp_original", 0f);
		float past_com = compressActivity.prefs.getFloat("sp_compressed", 0f);

		past_comp = (float) (past_comp + compressActivity.totalOriginalSize);
		past_com = (float) (past_com + compressActivity.totalCompressedSize);

		compressActivity.editor.putFloat("sp_original", past_comp);
		// The single commit writes both puts, since they go through the same editor.
		compressActivity.editor.putFloat("sp_compressed", past_com).commit();
	}
}
